/*
 * Lets a newly registered user optionally pick a profile picture from the camera or the gallery,
 * crop it to a square and show it, then finishes sign-up by handing the name, username and bitmap
 * to ParseFeedingWorks. Clicks in onClick either start the camera or picker right away or, on API
 * 23 and later without storage-read permission, ask for it and resume the same action in
 * onRequestPermissionsResult. Results come back through onActivityResult, which starts Crop, and
 * handleCrop then decodes, rotates and displays the image. The static
 * parseProfilePicSavingCallback relies on static state set earlier: activity from onCreate and
 * mProgressDialog from the Next click, so it must not run before both.
 */
package com.teltavex.pollstap;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pkmmte.view.CircularImageView;
import com.teltavex.pollstap.ImageUtils.Crop;
import com.teltavex.pollstap.ImageUtils.ReadDimenAndType;
import com.teltavex.pollstap.ImageUtils.RotationIfNeeded;
import com.teltavex.pollstap.ParseWorks.ParseFeedingWorks;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FinishSignUp extends Activity implements View.OnClickListener {

	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

	CircularImageView profile = null;
	TextView uploadText;
	TextView tvFinishedName;
	TextView tvFinishedUsername;
	LinearLayout imageHolder;
	Button next;
	/**
	 * Static so the static callback can forward it to Dashboard; filled in onCreate from the
	 * launching Intent's "full_name" extra, as the username is from "username".
	 */
	private static String registerd_full_name;
	
	private static String registerd_username = null;

	/**
	 * Set true only after a successful crop in handleCrop and reset to false in onCreate and
	 * whenever a new capture or pick starts, so a cancelled attempt leaves no picture marked as
	 * chosen; it decides whether ProfileUri is sent to Dashboard.
	 */
	static Boolean profile_uploaded = false;

	private Bitmap profile_pic_bmp = null;
	/**
	 * Target file reserved before the camera or picker is launched: the camera writes into it
	 * through EXTRA_OUTPUT and beginCrop2 writes gallery crops into it, so it must be set before
	 * the result arrives.
	 */
	private Uri fileUri; // file url to store image/video

	// permission code
	public static final int REQUEST_CODE_ASK_PERMISSIONS_CAPTURE = 185;
	public static final int REQUEST_CODE_ASK_PERMISSIONS_PICK = 135;

	/**
	 * Static so the static callback can dismiss it; a new dialog is created on each Next click.
	 */
	static ProgressDialog mProgressDialog;

	/**
	 * Set in onCreate; the callback finishes this activity through it after starting Dashboard.
	 */
	static Activity activity;

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	/**
	 * String form of the crop output Uri, sent to Dashboard as ProfileUri only when
	 * profile_uploaded is true.
	 */
	static String profile_pic_uri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			fileUri = savedInstanceState.getParcelable("file_uri");
		}

		setContentView(R.layout.finish_signup);

		profile = (CircularImageView) findViewById(R.id.ivProfilePic);
		uploadText = (TextView) findViewById(R.id.tvUploadPic);
		ImageView buttonCamera = (ImageView) findViewById(R.id.btCamera);
		ImageView buttonGallery = (ImageView) findViewById(R.id.btGallery);

		tvFinishedName = (TextView) findViewById(R.id.tvFinishedName);
		tvFinishedUsername = (TextView) findViewById(R.id.tvFinishedUsername);
		imageHolder = (LinearLayout) findViewById(R.id.imageHolder);

		next = (Button) findViewById(R.id.btNext);
		next.setOnClickListener(this);

		buttonCamera.setOnClickListener(this);
		buttonGallery.setOnClickListener(this);

		Intent intent = getIntent();
		registerd_username = intent.getStringExtra("username");
		registerd_full_name = intent.getStringExtra("full_name");
		profile_uploaded = false;

		tvFinishedUsername.setText(registerd_username);
		tvFinishedName.setText(registerd_full_name);
		
		activity = this;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// helps from gallery selected
		if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
			beginCrop2(data.getData());
		} else if (requestCode == Crop.REQUEST_CROP) {
			handleCrop(resultCode, data);
		}

		// this lines decides whether to launch the crop feature
		// depending on whether the image was selected from camera
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				beginCrop(fileUri);
			}
		}

	}

	private void beginCrop(Uri source) {
		// Output equals source, so the square crop is written back over the captured photo itself.
		Uri outputUri = source;
		new Crop(source).output(outputUri).asSquare().start(this);
	}

	private void beginCrop2(Uri source) {
		// The crop of the picked image is written to fileUri, the file reserved in onClick, rather
		// than to the picked source.
		Uri outputUri = fileUri;
		new Crop(source).output(outputUri).asSquare().start(this);
	}

	/**
	 * On success decodes the crop output scaled toward 150 by 150, corrects its orientation, shows
	 * it in place of the upload prompt and marks the picture as chosen; Crop.RESULT_ERROR shows the
	 * crop error message, and any other code, such as a cancel, leaves all state untouched.
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			Uri output_uri = Crop.getOutput(result);
			// getPath yields a usable file path because the output Uri is a file Uri built by
			// Uri.fromFile in getOutputMediaFileUri.
			String filePath = output_uri.getPath();

			ReadDimenAndType rdat = new ReadDimenAndType();
			profile_pic_bmp = rdat.decodeSampledBitmapFromFile(filePath, 150, 150);

			RotationIfNeeded rin = new RotationIfNeeded();
			// Rotation reads the same file path the bitmap was decoded from, so both steps must
			// use filePath.
			profile_pic_bmp = rin.getRotatedImage(filePath, profile_pic_bmp);

			profile.setImageBitmap(profile_pic_bmp);

			profile_uploaded = true;
			profile_pic_uri = output_uri.toString();

			// Hides the camera and gallery prompt and shows the circular preview in its place.
			imageHolder.setVisibility(View.GONE);
			profile.setVisibility(View.VISIBLE);

		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btCamera:
			// On API 23 and later the permission is checked at run time; if it is missing, the
			// request code records which action to resume once the user answers, and this click
			// does nothing more.
			if (Build.VERSION.SDK_INT >= 23) {
				Log.d("ChangeProfilePic", "inside");
				int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
				if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
					Log.d("ChangeProfilePic", "not granted going to ask");
					
					requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
							REQUEST_CODE_ASK_PERMISSIONS_CAPTURE);
					
				} else {
					profile_uploaded = false;

					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					// start the image capture Intent
					fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
				}
			} else {
				profile_uploaded = false;

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// start the image capture Intent
				fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
			}

			break;
		case R.id.btGallery:
			if (Build.VERSION.SDK_INT >= 23) {
				Log.d("ChangeProfilePic", "inside");
				int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
				if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
					Log.d("ChangeProfilePic", "not granted going to ask");
					
					requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
							REQUEST_CODE_ASK_PERMISSIONS_PICK);
					
				} else {
					profile_uploaded = false;

					// target file for the cropped gallery image
					fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
					// The picker's result returns through onActivityResult, where beginCrop2 crops
					// it into fileUri.
					Crop.pickImage(this);
				}
			} else {
				profile_uploaded = false;

				// target file for the cropped gallery image
				fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
				Crop.pickImage(this);
			}

			break;
			
		case R.id.btNext:
			// The dialog cannot be cancelled, so the user cannot click again until
			// parseProfilePicSavingCallback dismisses it.
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage("Finishing sign up..");
			mProgressDialog.show();

			// When no picture was cropped, profile_pic_bmp may be null or hold an earlier image
			// while profile_uploaded is false; the flag is passed along with the bitmap.
			if (profile_uploaded) {
				// save with attached image
				ParseFeedingWorks.uploadProfilePicToParse(this, registerd_username, registerd_full_name, profile_pic_bmp, profile_uploaded);
			} else {
				ParseFeedingWorks.uploadProfilePicToParse(this, registerd_username, registerd_full_name, profile_pic_bmp, profile_uploaded);
			}

			break;
		}
	}

	
	// for permission implementation

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array counts as a denial. A grant repeats the action of the
        // original click, and a denial shows a Snackbar whose SETTINGS action opens this app's
        // details page so the user can grant the permission there.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_PICK: {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // do the work here

                    profile_uploaded = false;

					fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
					Crop.pickImage(this);

                } else {
                    Snackbar.make(tvFinishedName,"You need to allow access to read the sd card to select images from it.", Snackbar.LENGTH_LONG)
                            .setAction("SETTINGS", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // A "package" scheme Uri with this app's package name selects
                                    // its own details page.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }).show();

                }

                return;
            }
            
            case REQUEST_CODE_ASK_PERMISSIONS_CAPTURE: {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // do the work here

                    profile_uploaded = false;

					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					// start the image capture Intent
					fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);

                } else {
                    Snackbar.make(tvFinishedName,"You need to allow access to read the sd card to select images from it.", Snackbar.LENGTH_LONG)
                            .setAction("SETTINGS", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            }).show();

                }

                return;
            }
            
			default:
				// Request codes not raised by this activity go to the superclass.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
        }
    }

	
    // Image path code start
	private static Uri getOutputMediaFileUri(int type) {
		// Wraps the File from getOutputMediaFile as a file Uri, or gives null without one.
		File mediaFile = getOutputMediaFile(type);
		if (mediaFile == null) {
			return null;
		}
		return Uri.fromFile(mediaFile);
	}

	/**
	 * returning image / video
	 */
	private static File getOutputMediaFile(int type) {
		File mediaFile = null;

		// External sdcard location
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Pollstap");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("Webi", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
		} else {
			return null;
		}

		return mediaFile;
	}
	
	// Image path code end
	
	public static void parseProfilePicSavingCallback(boolean success_code, Context con) {
		if (success_code) {

			mProgressDialog.dismiss();
			
			Toast.makeText(con, "Updated successfully.", Toast.LENGTH_SHORT).show();

			Intent intentDash = new Intent(con, Dashboard.class);
			intentDash.putExtra("CalledBySignUp", true);
			intentDash.putExtra("username", registerd_username);
			intentDash.putExtra("full_name", registerd_full_name);
			intentDash.putExtra("profile_uploaded", profile_uploaded);
			if(profile_uploaded) {
				intentDash.putExtra("ProfileUri", profile_pic_uri);
			}
			con.startActivity(intentDash);
			
			activity.finish();

		} else {

			mProgressDialog.dismiss();

			Toast.makeText(con, "Failed to update.", Toast.LENGTH_SHORT).show();

			Intent intentDash = new Intent(con, Dashboard.class);
			intentDash.putExtra("CalledBySignUp", true);
			intentDash.putExtra("username", registerd_username);
			intentDash.putExtra("full_name", registerd_full_name);
			intentDash.putExtra("profile_uploaded", profile_uploaded);
			if(profile_uploaded) {
				intentDash.putExtra("ProfileUri", profile_pic_uri);
			}
			con.startActivity(intentDash);
			
			activity.finish();

		}
	}

}
