/*
 * Shows the menu for one year of past meetings. onLoad warns when SessionManager reports no
 * network, wires the text and the arrow of each of the three rows to onClick, and sets the title
 * from pdfType. The introduction row opens a PDF through PDFHelper, with the name chosen by the
 * year found in pdfType. The program-by-day and presentations rows inflate a detail view, pass it
 * Type and push it on mViewController. The caller sets pdfType and Type separately, so both must
 * name the same year for the title, the PDF and the detail views to agree.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.ards.api.constant.PastMeetingType;
import com.dorronia.ards.utils.PDFHelper;
import com.dorronia.ards.utils.SessionManager;
import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudViewUtils;
import com.zalsafen.ards.R;

public class PM_CategoriesView extends CloudLayout implements View.OnClickListener{

  // The ID of this view's .xml layout resource file
  public static final int VIEW_RESOURCE_ID = R.layout.past_meetings_categories_view;
  /**
   * Must be set before onLoad, since onLoad and onClick call contains on it; it is searched for a
   * year substring, not compared whole.
   */
  public String pdfType;
  TextView title;
  /**
   * Year handed to the detail views; it stays YEAR_2010 unless setProgramType is called before a
   * row is clicked.
   */
  PastMeetingType Type = PastMeetingType.YEAR_2010;
  /*
  * General Constructors
  * */
  public PM_CategoriesView(Context context) {
    super(context);
  }

  public PM_CategoriesView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /*
   * Called after the view has inited
   * */
  @Override
  protected void onInit() {
  }

  /*
   * Called when this view is being loaded.
   * */
  @Override
  public void onLoad() {
    if (!SessionManager.hasNetwork) {
      Toast.makeText(getContext(),"Connection error! Please connect to internet to retrieve download content", Toast.LENGTH_SHORT).show();
    }

    findViewById( R.id.past_meetings_introduction_text ).setOnClickListener( this );
    findViewById( R.id.past_meetings_program_by_day_text ).setOnClickListener( this );
    findViewById( R.id.past_meetings_presentations_text ).setOnClickListener( this );
    findViewById( R.id.past_meetings_introduction_arrow ).setOnClickListener( this );
    findViewById( R.id.past_meetings_program_by_day_arrow ).setOnClickListener( this );
    findViewById( R.id.past_meetings_presentations_arrow ).setOnClickListener( this );

    // Years are tested newest first, so a pdfType holding both "2013" and "2010" shows "2013";
    // with none of the listed years the layout's own title text is kept.
    TextView tile = (TextView) findViewById(R.id.past_meetings_title);

    //Check the PDFType and change title accordingly
    if (pdfType.contains("2014")) {
      tile.setText("2014");
    } else if (pdfType.contains("2013")) {
      tile.setText("2013");
    } else if (pdfType.contains("2012")) {
      tile.setText("2012");
    } else if (pdfType.contains("2011")) {
      tile.setText("2011");
    } else if (pdfType.contains("2010")) {
      tile.setText("2010");
    }
  }

  /*
   * Called when this view is being unloaded.
   * */
  @Override
  public void onUnload() {
  }


  @Override
  public void onClick(View v) {

    // Switch statement with a case for each view that has a click event
    switch ( v.getId() )
    {
        // Text and arrow share a case, so tapping either part of the row does the same thing.
        case R.id.past_meetings_introduction_text:
      case R.id.past_meetings_introduction_arrow:
            PDFHelper helper = new PDFHelper(getContext());
       if (pdfType.contains("2014")) {
           helper.openPDFDoc("meeting_overview_2014");
       } else if (pdfType.contains("2013")) {
           helper.openPDFDoc("meeting_overview_2013");
       } else if (pdfType.contains("2012")) {
           helper.openPDFDoc("meeting_notes_overview");
       } else if (pdfType.contains("2011")) {
           helper.openPDFDoc("1101");
       } else if (pdfType.contains("2010")) {
           helper.openPDFDoc("1001");
       }
        break;

      case R.id.past_meetings_program_by_day_text:
      case R.id.past_meetings_program_by_day_arrow:
        // The result of inflating the layout is cast to PM_DetailsByDayView, so that layout's root
        // must be this class.
        PM_DetailsByDayView byDayView = (PM_DetailsByDayView) CloudViewUtils.inflateView( (CloudActivity) getContext(), R.layout.pm_details_by_day_view);
        byDayView.setProgramType(Type);

        mViewController.pushView(byDayView, true);

      break;

      case R.id.past_meetings_presentations_text:
      case R.id.past_meetings_presentations_arrow:
        PM_DetailsView view = (PM_DetailsView) CloudViewUtils.inflateView( (CloudActivity) getContext(), R.layout.pm_details_view);
        view.setProgramType(Type);

        mViewController.pushView(view, true);

        break;

      default:
      break;
    }
  }


  public void setProgramType( PastMeetingType program )
  {
    Type = program;
  }

}
