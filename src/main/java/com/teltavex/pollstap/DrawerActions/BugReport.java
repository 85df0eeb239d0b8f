/*
 * Lets the signed-in user write a bug report with a title, a description and an optional
 * screenshot, and sends it to Parse as a "Reports" object. Tapping the container or the image
 * button opens the Crop library's image picker. onActivityResult turns the picked Uri into a file
 * path, decodes and rotates the bitmap, shows it on the button and keeps a separate copy for
 * upload. The send button checks that both text fields are filled and calls sendReport. When there
 * is a screenshot, sendReport uploads it as a ParseFile first and saves the report object only
 * after that upload succeeds.
 */
package com.teltavex.pollstap.DrawerActions;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.soundcloud.android.crop.Crop;
import com.teltavex.pollstap.ImageUtils.ReadDimenAndType;
import com.teltavex.pollstap.ImageUtils.RotationIfNeeded;
import com.teltavex.pollstap.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BugReport extends AppCompatActivity implements View.OnClickListener {
    Context con;
    ImageButton addScreens;
    private EditText title,desc;
    private Button btSaveAll;
    /**
     * getOutputMediaFile uses these to choose between an IMG_…jpg name and a VID_…mp4 name. Any
     * other value gives null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private Uri fileUri;
    /**
     * Static and reassigned on every getOutputMediaFile call, so it always holds the directory of
     * the last call.
     */
    static File mediaStorageDir = null;
    /**
     * The bitmap shown on the image button. It is null until a picture is picked.
     */
    private Bitmap screen_to_send = null;
    /**
     * The copy that sendReport uploads. While it is null, the report is saved without a screen
     * field.
     */
    private Bitmap screen_to_send_final = null;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
con=this;
        RelativeLayout newContainer = (RelativeLayout) findViewById(R.id.newContainer);
        addScreens = (ImageButton)findViewById(R.id.ibAddScreens);

        newContainer.setOnClickListener(this);
        addScreens.setOnClickListener(this);

        title=(EditText)findViewById(R.id.bugTitle);
        desc=(EditText)findViewById(R.id.bugDesc);
        btSaveAll=(Button)findViewById(R.id.btSaveImage);
        btSaveAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The container and the image button both open the same picker. The chosen image comes
            // back through onActivityResult with Crop.REQUEST_PICK.
            case R.id.newContainer:

                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a file to
                // save the image
                Crop.pickImage(this);



                break;

            case R.id.ibAddScreens:

                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); // create a file to
                // save the image
                Crop.pickImage(this);



                break;

            case R.id.btSaveImage:

                String sTitile=title.getText().toString();
                String sDesc=desc.getText().toString();

                // Whitespace-only input counts as empty. The untrimmed text is what gets sent.
                if(sTitile.trim().length()>0 && sDesc.trim().length()>0)
                {
                    // The username is read from the current Parse session at the moment the report
                    // is sent.
                    sendReport(con,sTitile,sDesc,ParseUser.getCurrentUser().getUsername(),screen_to_send_final);

                }
                else
                {
                    Toast.makeText(con, "Please provide the inputs.", Toast.LENGTH_SHORT).show();
                }


                break;


            default:
                break;
        }
    }


    private static Uri getOutputMediaFileUri(int type) {
        File mediaFile = getOutputMediaFile(type);
        if (mediaFile == null) {
            return null;
        }
        return Uri.fromFile(mediaFile);
    }

    /**
     * Builds a file under the public Pictures directory in a Pollstap folder and creates the
     * folder when it is missing. Returns null if the folder cannot be made or the type is unknown.
     * The name is built as a prefix, then a yyyyMMdd_HHmmss timestamp, then an extension. Two
     * calls within the same second therefore produce the same name.
     */
    private static File getOutputMediaFile(int type) {
        mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Pollstap");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("Webi", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // Ignores cancelled picks and other request codes, so an earlier screenshot stays in
        // place.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK)
        {




            Uri selectedImageUri = data.getData();



            // The same file path is given to both image helpers below. The rotated bitmap then
            // replaces the decoded one.
            String filePath;
            try {
                filePath = getPath(selectedImageUri);
            } catch (Exception e) {
                filePath = null;
            }
            if (filePath == null) {
                Toast.makeText(con, "Can't load the image.", Toast.LENGTH_SHORT).show();
                return;
            }
            ReadDimenAndType rdat=new ReadDimenAndType();

            Bitmap decoded = rdat.decodeSampledBitmapFromFile(filePath, 200, 200);
            if (decoded == null) {
                Toast.makeText(con, "Can't load the image.", Toast.LENGTH_SHORT).show();
                return;
            }
            screen_to_send = decoded;

            RotationIfNeeded rin=new RotationIfNeeded();

            screen_to_send=rin.getRotatedImage(filePath,screen_to_send);

            // An immutable copy is kept for upload, separate from the bitmap handed to the
            // ImageButton.
            screen_to_send_final=screen_to_send.copy(screen_to_send.getConfig(),false);

            addScreens.setImageBitmap(screen_to_send);








        }



    }

    /**
     * Resolves a content Uri to a filesystem path through the MediaStore DATA column. managedQuery
     * leaves the cursor's lifecycle to the activity. A null cursor falls back to the Uri's own
     * path, and a null Uri returns null.
     */
    public String getPath(Uri uri) {
        String filePath = null;
        if (uri != null) {
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Reads the first row only, since a single image Uri is expected to match one row.
                cursor.moveToFirst();
                filePath = cursor.getString(column_index);
            } else
                filePath = uri.getPath();
        }
        return filePath;
    }




    /**
     * Builds a new non-cancelable dialog on each call. Every save callback below dismisses it on
     * both success and failure.
     */
    public void sendReport(final Context con, final String title, final String desc, final String user, Bitmap profile_pic) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);



        if (profile_pic != null) {
            progressDialog.show();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the bytes produced.
            profile_pic.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] image = stream.toByteArray();

            ParseFile file = new ParseFile("screen.png",image);
            final ParseFile finalFile = file;
            // The report is created only inside this callback, after the file has been saved, so
            // its "screen" field always points to an uploaded file. A failed upload shows the
            // exception text and saves no report.
            file.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        ParseObject reportObject = new ParseObject("Reports");
reportObject.put("title",title);
                        reportObject.put("text",desc);
                        reportObject.put("user",user);
                        reportObject.put("screen",finalFile);

                        reportObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if(e==null)
                                {
                                    progressDialog.dismiss();
                                    Toast.makeText(con, "Sent", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    progressDialog.dismiss();
                                    Toast.makeText(con, "Can't send the report.", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });



                    } else {

                        progressDialog.dismiss();
                        // Any exception thrown while showing the error toast is printed and not
                        // rethrown, so the callback finishes normally.
                        try {
                            Toast.makeText(con, e.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e2)
                        {
                            e2.printStackTrace();
                        }
                    }
                }
            });

        }
        else
        {


            progressDialog.show();
            // This report is saved with only the title, the text and the user, and no screen
            // field.
            ParseObject reportObject = new ParseObject("Reports");
            reportObject.put("title",title);
            reportObject.put("text",desc);
            reportObject.put("user",user);


            reportObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if(e==null)
                    {
                        progressDialog.dismiss();
                        Toast.makeText(con, "Sent", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        progressDialog.dismiss();
                        Toast.makeText(con, "Can't send the report.", Toast.LENGTH_SHORT).show();
                    }

                }
            });


        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home arrow closes this activity. The method returns true for every item, so
        // no menu item is passed on for further handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
}
