/*
 * Menu screen with two rows, each made of a text and an arrow that share this view as click
 * listener. Both rows open FM_EquipmentLiftTicketView. The only difference is the static id
 * written before the push: 2 for the equipment row and 3 for the lift tickets row. That view
 * appends the id to its request path.
 */
package com.dorronia.ards.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garnera.framework.CloudActivity;
import com.garnera.framework.CloudLayout;
import com.garnera.framework.CloudViewUtils;
import com.zalsafen.ards.R;

public class FM_EquipmentRentalsView extends CloudLayout implements
		View.OnClickListener {
	public static final int VIEW_RESOURCE_ID = R.layout.fm_equipment_rentals_view;

	public FM_EquipmentRentalsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FM_EquipmentRentalsView(Context context) {
		super(context);
	}

	@Override
	public void onInit() {

	}

	@Override
	public void onLoad() {
		// Each text is paired with its arrow in one onClick case, so either tap does the same
		// thing.
		findViewById(R.id.fm_equipment_rentals_equipment_text)
				.setOnClickListener(this);
		findViewById(R.id.fm_equipment_rentals_equipment_details_arrow)
				.setOnClickListener(this);
		findViewById(R.id.fm_equipment_rentals_lift_tickets_text)
				.setOnClickListener(this);
		findViewById(R.id.fm_equipment_rentals_lift_tickets_details_arrow)
				.setOnClickListener(this);
	}

	@Override
	public void onUnload() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fm_equipment_rentals_equipment_text:
		case R.id.fm_equipment_rentals_equipment_details_arrow:
			FM_EquipmentLiftTicketView FmLiftTicketView = (FM_EquipmentLiftTicketView) CloudViewUtils
					.inflateView((CloudActivity) getContext(),
							R.layout.fm_equipment_liftticket_view);

			// id is static and is read when the pushed view fetches, so it must be written before
			// pushView. Here the request then ends in 2.
			FM_EquipmentLiftTicketView.id = 2;
			mViewController.pushView(FmLiftTicketView, true);
			break;

		case R.id.fm_equipment_rentals_lift_tickets_text:
		case R.id.fm_equipment_rentals_lift_tickets_details_arrow:

			FmLiftTicketView = (FM_EquipmentLiftTicketView) CloudViewUtils
					.inflateView((CloudActivity) getContext(),
							R.layout.fm_equipment_liftticket_view);

			// Same layout as the equipment case; only id 3 changes the request path.
			FM_EquipmentLiftTicketView.id = 3;
			mViewController.pushView(FmLiftTicketView, true);
			break;
		default:
			break;
		}
	}

}
