/*
 * Builds the future-meetings menu screen. Each of eight topics can be reached from both its text
 * label and its arrow, and each tap opens a newly inflated sub-screen pushed onto the inherited
 * view controller. On load it registers the click handlers and starts a CloudThread job: the first
 * step stores the result of ProgramAPI.getProgramDetails in the program field, and the second step
 * calls bindUI. Two private helpers hand a PDF location to another app through an Intent, one by a
 * parsed URI and one by a file under a fixed storage folder.
 */
package com.dorronia.ards.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.dorronia.ards.api.ProgramAPI;
import com.dorronia.ards.api.entity.ProgramResponse;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudThread;
import com.garnera.framework.CloudViewUtils;
import com.garnera.framework.ThreadFunction;
import com.zalsafen.ards.R;

import java.io.File;

public class FutureMeetingsView extends CloudLayout implements View.OnClickListener {

	public final static int VIEW_RESOURCE_ID = R.layout.future_meetings_view;

	public FutureMeetingsView(Context context) {
		super(context);
	}

	public FutureMeetingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onInit() {
	}

	@Override
	public void onLoad() {
		// Labels and arrows all share this view as their listener, so onClick tells them apart
		// only by view id; a new tappable id needs both a registration here and a case in onClick.
		findViewById(R.id.future_meetings_programs_text).setOnClickListener(this);
		findViewById(R.id.future_meetings_cme_text).setOnClickListener(this);
		findViewById(R.id.future_meetings_corporate_text).setOnClickListener(this);
		findViewById(R.id.future_meetings_equipment_rentals_text).setOnClickListener(this);
		findViewById(R.id.future_meetings_registration_text).setOnClickListener(this);
		findViewById(R.id.future_meetings_social_program_text).setOnClickListener(this);
		findViewById(R.id.future_meetings_speakers_text).setOnClickListener(this);
		findViewById(R.id.future_meetings_message_sender_text).setOnClickListener(this);
		
		findViewById(R.id.future_meetings_program_details_arrow).setOnClickListener(this);
		findViewById(R.id.future_meetings_cme_details_arrow).setOnClickListener(this);
		findViewById(R.id.future_meetings_corporate_support_details_arrow).setOnClickListener(this);
		findViewById(R.id.future_meetings_equipment_details_arrow).setOnClickListener(this);
		findViewById(R.id.future_meetings_registration_details_arrow).setOnClickListener(this);
		findViewById(R.id.future_meetings_social_program_details_arrow).setOnClickListener(this);
		findViewById(R.id.future_meetings_speakers_details_arrow).setOnClickListener(this);
		findViewById(R.id.future_meetings_message_sender_details_arrow).setOnClickListener(this);
		
		// Wrapped in ThreadFunction so CloudThread can run loading and binding as separate steps;
		// bindUI reads the program field this step writes, so the two must stay in this order.
		ThreadFunction threadFunc = new ThreadFunction() {
			public void Function() {
				fetchData();
			}
		};

		ThreadFunction uiFunc = new ThreadFunction() {
			public void Function() {
				try {
					bindUI();
				}
				catch (Exception e) {
					// A failure while binding is printed and dropped, leaving the screen with its
					// layout defaults.
					e.printStackTrace();
				}
			}
		};

		new CloudThread().execute(threadFunc, uiFunc);
	}

	/**
	 * Holds the details fetched in onLoad; it stays null until the first step finishes, and stays
	 * null if the API returns null.
	 */
	ProgramResponse program = null;

	protected void fetchData() {
		program = ProgramAPI.getProgramDetails();
	}

	protected void bindUI() {
	}

	@Override
	public void onUnload() {
	}

	@Override
	public void onClick(View v) {
		
		// Each case pairs a label id with its arrow id, so tapping either opens the same screen;
		// any other id falls through the switch and does nothing.
		switch (v.getId()) {
		
			case R.id.future_meetings_programs_text:
			case R.id.future_meetings_program_details_arrow:
				// The cast requires this view to live inside a CloudActivity, or the click ends in
				// a ClassCastException; the layout id passed must inflate to the class it is cast
				// to.
				ProgramPDFView view = (ProgramPDFView)CloudViewUtils.inflateView((CloudActivity)getContext(), R.layout.program_pdf_view);
				// A new instance is inflated on every tap, so repeated taps push separate copies
				// rather than reusing one.
				mViewController.pushView(view, true);
				break;
				
			case R.id.future_meetings_speakers_text:
			case R.id.future_meetings_speakers_details_arrow:
				FM_SpeakersView view1 = (FM_SpeakersView)CloudViewUtils.inflateView((CloudActivity)getContext(), R.layout.fm_speakers_view);
				mViewController.pushView(view1, true);
				break;
				
			case R.id.future_meetings_registration_text:
			case R.id.future_meetings_registration_details_arrow:
				FM_RegistrationView view2 = (FM_RegistrationView)CloudViewUtils.inflateView((CloudActivity)getContext(), R.layout.fm_registration_view);
				mViewController.pushView(view2, true);
				break;
				
			case R.id.future_meetings_cme_text:
			case R.id.future_meetings_cme_details_arrow:
				FM_CMEView view3 = (FM_CMEView)CloudViewUtils.inflateView((CloudActivity)getContext(), R.layout.fm_cme_view);
				mViewController.pushView(view3, true);
				break;
				
			case R.id.future_meetings_corporate_text:
			case R.id.future_meetings_corporate_support_details_arrow:
				FM_CorporateSupportView view4 = (FM_CorporateSupportView)CloudViewUtils.inflateView((CloudActivity)getContext(), R.layout.fm_corporate_support_view);
				mViewController.pushView(view4, true);
				break;
				
			case R.id.future_meetings_social_program_text:
			case R.id.future_meetings_social_program_details_arrow:
				FM_SocialProgramView view5 = (FM_SocialProgramView)CloudViewUtils.inflateView((CloudActivity)getContext(), R.layout.fm_social_program_view);
				mViewController.pushView(view5, true);
				break;
				
			case R.id.future_meetings_equipment_rentals_text:
			case R.id.future_meetings_equipment_details_arrow:
				FM_EquipmentRentalsView view6 = (FM_EquipmentRentalsView)CloudViewUtils.inflateView((CloudActivity)getContext(), R.layout.fm_equipment_rentals_view);
				mViewController.pushView(view6, true);
				break;
				
			case R.id.future_meetings_message_sender_text:
			case R.id.future_meetings_message_sender_details_arrow:
				MessageSenderView view7 = (MessageSenderView)CloudViewUtils.inflateView((CloudActivity)getContext(), R.layout.messages_view);
				mViewController.pushView(view7, true);
				break;
		}
	}
	/**
	 * Starts a viewer for doc, which is parsed as a URI and typed application/pdf. The Intent has
	 * no action and is limited to one app package, so if that app is absent the
	 * ActivityNotFoundException is only printed and the user sees nothing.
	 */
	private void loadDocInReader(String doc) {
		try {
			Intent intent = new Intent();
			intent.setPackage("com.adobe.reader");
			intent.setDataAndType(Uri.parse(doc), "application/pdf");
			getContext().startActivity(intent);
		}
		catch(ActivityNotFoundException exception) {
			exception.printStackTrace();
		}
		catch (Exception otherException) {
			// Any other launch failure is likewise only printed.
			otherException.printStackTrace();
		}
	}
	/**
	 * Looks for pdfFileName plus the .pdf suffix under a fixed storage folder, so a name of
	 * "agenda" maps to agenda.pdf there; callers pass the name without its extension. ACTION_VIEW
	 * lets any installed PDF viewer answer.
	 */
	private void openPDFDoc(String pdfFileName) {
		File file = new File("/sdcard/com.zalsafen.ards/assets/" + pdfFileName +".pdf");
        Intent intent = new Intent();   
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");   
        try {   
            getContext().startActivity(intent);
        } 
        catch(ActivityNotFoundException e) {   
            // Only ActivityNotFoundException is caught here; any other exception from
            // startActivity propagates to the caller.
            Toast.makeText(getContext(), "No applciation found to view pdf", Toast.LENGTH_LONG).show();   
        }  
	}
	
}
