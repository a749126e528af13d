/*
 * Shows the stored user's transaction history for one game, and can load a receipt image from the
 * camera or the gallery. onCreate picks the page layout from the app_name and app_ui strings, sets
 * the localized texts and then calls showHistoryDetails with the stored user id.
 * showHistoryDetails builds request parameters from the stored username plus either the static
 * isWinstar flag or GameDetailsActivity.json, so one of them must be ready before this screen
 * starts. The success callback inflates one row per returned JSON object into historylist, and
 * both failure callbacks show the no-result text. fromGallery and dispatchTakePictureIntent start
 * pickers whose results come back through onActivityResult, which keeps the image in currentBitmap
 * and the myreceipt view.
 */
package com.zenbevex.easygame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.zenbevex.easygame.language.TxtData;
import com.zenbevex.easygame.request.DeviceInfo;
import com.zenbevex.easygame.request.DeviceInfo.DialogListItemsResponse;
import com.zenbevex.easygame.request.RequestData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rubikstudio.library.R;

public class HistoryActivity extends Activity implements OnClickListener,BaseSliderView.OnSliderClickListener {
	/**
	 * Request code for the camera; onActivityResult treats any other code that returns RESULT_OK
	 * as a gallery pick.
	 */
	static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int SELECT_PHOTO = 2;
    
	private ImageView icon_email, icon_password;
	private View view_email, view_password;
	private EditText edt_email, edt_password;
	boolean notiNo = false, muzikNo = false;
	private Button login_Button;
	public Bitmap currentBitmap = null;
	public static int img_id;
	/**
	 * Read by showHistoryDetails: when true, the request sends the fixed winstar id and code
	 * instead of reading GameDetailsActivity.json. Being static, it keeps its value across
	 * instances of this screen.
	 */
	public static boolean isWinstar = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// Android needs window features to be requested before setContentView, so this call must
		// stay above the layout choice.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The same app-name and app_ui test is repeated when choosing the row layout, so rows
		// always match the page variant picked here.
		if (getString(R.string.app_name).equalsIgnoreCase("Bossku")
				||getString(R.string.app_name).equalsIgnoreCase("Bossku2") || (""+getString(R.string.app_name)).equalsIgnoreCase("Goku88 Casino") 
				|| getString(com.mytauke.bossku2u.R.string.app_ui).equalsIgnoreCase("v3") 
				|| getString(com.mytauke.bossku2u.R.string.app_ui).equalsIgnoreCase("v5")) 
			setContentView(com.mytauke.bossku2u.R.layout.activity_historybossku);
		else 
			setContentView(com.mytauke.bossku2u.R.layout.activity_history);

		// If the chosen layout has no txt_title, the cast of null throws and the title is skipped
		// instead of crashing onCreate.
		try{((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_title)).setText(TxtData.GAME_HISTORY);}catch(Throwable t){}
		((TextView) findViewById(com.mytauke.bossku2u.R.id.txt_noresult)).setText(TxtData.NO_RESULT);
		
		findViewById(com.mytauke.bossku2u.R.id.exit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});	
		// The user id comes from the values DeviceInfo stores, not from the launching Intent.
		showHistoryDetails(DeviceInfo.loadData(DeviceInfo.CONST_USER_ID, HistoryActivity.this));
		DeviceInfo.hideKeyboard(HistoryActivity.this);
	}

	public void showHistoryDetails(String userid){
		try{
			// Hidden before the request; only the two failure callbacks make it visible again.
			findViewById(com.mytauke.bossku2u.R.id.txt_noresult).setVisibility(View.INVISIBLE);
			Map<String, String> nameValuePairs = new HashMap<String, String>();
			nameValuePairs.put("userid", userid+"");
			nameValuePairs.put("username", ""+DeviceInfo.loadData(DeviceInfo.CONST_USERNAME, HistoryActivity.this));		
			if (HistoryActivity.isWinstar) {
				nameValuePairs.put("gameid", "winstar");
				nameValuePairs.put("gamecode", "winstar");
			} else {
				// If GameDetailsActivity.json is null or lacks "id" or "name", getString throws,
				// the outer catch swallows it, and no request is sent.
				nameValuePairs.put("gameid", ""+GameDetailsActivity.json.getString("id"));
				nameValuePairs.put("gamecode", ""+GameDetailsActivity.json.getString("name"));
			}
			RequestData.getInstance().getServicesList(this,
					DeviceInfo.getServerDomain() + DeviceInfo.history, nameValuePairs,
					new RequestData.CompletedDataProcess() {
						@Override
						public void completedSuccessData(ArrayList<JSONObject> jsonData) {
							try{				
								// Each JSON object becomes one row appended to historylist;
								// earlier children are not removed first.
								for (int i=0 ; i < jsonData.size() ; i++) {
									int layout = com.mytauke.bossku2u.R.layout.item_history;
									if (getString(R.string.app_name).equalsIgnoreCase("Bossku")
											||getString(R.string.app_name).equalsIgnoreCase("Bossku2") || (""+getString(R.string.app_name)).equalsIgnoreCase("Goku88 Casino") 
											|| getString(com.mytauke.bossku2u.R.string.app_ui).equalsIgnoreCase("v3") 
											|| getString(com.mytauke.bossku2u.R.string.app_ui).equalsIgnoreCase("v5")) 
										layout = com.mytauke.bossku2u.R.layout.item_historybossku;
			    					
									final View content = LayoutInflater.from(HistoryActivity.this).inflate(layout, null);
									((TextView) content.findViewById(com.mytauke.bossku2u.R.id.txt_desc)).setText(""+jsonData.get(i).getString("type"));
									((TextView) content.findViewById(com.mytauke.bossku2u.R.id.txt_date)).setText(""+ jsonData.get(i).getString("create_time"));
									// PENDING and REJECTED, compared without case, share one
									// status colour, and every other status gets a second colour.
									// The status text itself is shown unchanged.
									if((""+jsonData.get(i).getString("status")).equalsIgnoreCase("PENDING")){
										((TextView) content.findViewById(com.mytauke.bossku2u.R.id.txt_status)).setText(""+jsonData.get(i).getString("status"));
										((TextView) content.findViewById(com.mytauke.bossku2u.R.id.txt_status)).setTextColor(0xffff0303);
									}else if((""+jsonData.get(i).getString("status")).equalsIgnoreCase("REJECTED")){
										((TextView) content.findViewById(com.mytauke.bossku2u.R.id.txt_status)).setText(""+jsonData.get(i).getString("status"));
										((TextView) content.findViewById(com.mytauke.bossku2u.R.id.txt_status)).setTextColor(0xffff0303);
									}else{
										((TextView) content.findViewById(com.mytauke.bossku2u.R.id.txt_status)).setText(""+jsonData.get(i).getString("status"));
										((TextView) content.findViewById(com.mytauke.bossku2u.R.id.txt_status)).setTextColor(0xff64cc64);
									}
									// Direction is taken from the type: a TOPUP or BONUS of amount
									// 50 fills the txt_in column, and any other type puts its
									// amount in txt_out.
									if (("" + jsonData.get(i).getString("type")).equalsIgnoreCase("TOPUP") 
											|| ("" + jsonData.get(i).getString("type")).equalsIgnoreCase("BONUS")) {
										((TextView) content.findViewById(com.mytauke.bossku2u.R.id.txt_in)).setText(""+ jsonData.get(i).getString("amount"));
									} else {
										((TextView) content.findViewById(com.mytauke.bossku2u.R.id.txt_out)).setText(""+ jsonData.get(i).getString("amount"));
									}
									// The receipt marker shows only when "proved" holds an inline
									// data URI or a web URL. Any other value leaves the marker in
									// place but invisible.
									if (("" + jsonData.get(i).getString("proved")).startsWith("data:")   		// Base64
											||("" + jsonData.get(i).getString("proved")).startsWith("http")) { 	// Url
										content.findViewById(com.mytauke.bossku2u.R.id.view_receipt).setVisibility(View.VISIBLE);
									}else {
										content.findViewById(com.mytauke.bossku2u.R.id.view_receipt).setVisibility(View.INVISIBLE);
									}
									// A final copy of the row's object, so the click listener
									// reads this row's data rather than the loop index.
									final JSONObject jdata = jsonData.get(i);
									content.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											try{
												// Repeats the row's receipt test, so tapping a row
												// without a receipt does nothing.
												if (("" + jdata.getString("proved")).startsWith("data:")   		// Base64
														||("" + jdata.getString("proved")).startsWith("http")) {
													// The list callback is empty, so the dialog's
													// selection has no effect here.
													DeviceInfo.showReceiptDialog(HistoryActivity.this, null, ""+jdata.getString("proved"), new DialogListItemsResponse() {
														@Override
														public void getPosition(int pos, String data) {
														}
													});
												}
											}catch(Throwable t){}
										}
									});
									((LinearLayout) findViewById(com.mytauke.bossku2u.R.id.historylist)).addView(content);
								}
							}catch(Throwable t){}
						}
						@Override
						public void completedWithFailed(String err) {
							// Both failure forms, a message string or a JSON error body, lead to
							// the same no-result display.
							findViewById(com.mytauke.bossku2u.R.id.txt_noresult).setVisibility(View.VISIBLE);
						}
						@Override
						public void completedWithFailed(JSONObject jsonObject) {
							findViewById(com.mytauke.bossku2u.R.id.txt_noresult).setVisibility(View.VISIBLE);
						}
					}, true);
		}catch (Throwable e) {}
	}
	
    /**
     * Opens any image picker and returns its result under SELECT_PHOTO.
     */
    public void fromGallery(){
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
    }
    
	@Override
	public void onSliderClick(BaseSliderView slider) {
	}
    
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app on the device handles image capture, resolveActivity gives null and no
        // picker is started.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK ) {
	    	// The camera returns only a small thumbnail Bitmap in the "data" extra, with no file
	    	// Uri.
	    	Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
	    	currentBitmap = imageBitmap;
			((ImageView)findViewById(com.mytauke.bossku2u.R.id.myreceipt)).setImageBitmap(imageBitmap);
		} else if (resultCode == RESULT_OK) {
	        // The picked Uri is opened through the content resolver. Any exception leaves
	        // currentBitmap and the view as they were, while a stream BitmapFactory cannot decode
	        // sets both to null.
	        try{
	        	final Uri imageUri = data.getData();
	        	final InputStream imageStream = getContentResolver().openInputStream(imageUri);
	        	Bitmap decodedimage = BitmapFactory.decodeStream(imageStream);
	        	// The stream is closed once decoding finishes; if decoding throws, this line is
	        	// skipped.
	        	imageStream.close();
	        	currentBitmap = decodedimage;
				((ImageView)findViewById(com.mytauke.bossku2u.R.id.myreceipt)).setImageBitmap(decodedimage);
			}catch(Throwable t){}
	    }
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
