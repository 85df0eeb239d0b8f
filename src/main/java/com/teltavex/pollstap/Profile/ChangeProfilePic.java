/*
 * A screen for replacing the signed-in user's profile picture. It loads the current picture from
 * Parse, lets the user take a photo or pick one from the gallery, crops it square, and uploads it.
 * Picking and cropping share `fileUri` across the camera, gallery and crop activity results. Crop
 * results fill `sendingBitmap`, which the save button uploads as a `ParseFile`. The upload
 * attaches that file to the user's "Profiles" row, creating the row and linking it to the user if
 * none exists. A successful save sets `changesMade`, so leaving the screen tells
 * `Profile_Activity` to refresh.
 */
package com.teltavex.pollstap.Profile;

import android.Manifest;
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
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.github.jorgecastilloprz.listeners.FABProgressListener;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.DrawerActions.Profile_Activity;
import com.teltavex.pollstap.ImageUtils.Crop;
import com.teltavex.pollstap.ImageUtils.ReadDimenAndType;
import com.teltavex.pollstap.ImageUtils.RotationIfNeeded;
import com.teltavex.pollstap.ImageUtils.RoundTransform;
import com.teltavex.pollstap.ParseWorks.ParseFeedingWorks;
import com.teltavex.pollstap.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles all three buttons through one `onClick` switch, and drives the pick, crop and upload
 * flow through activity and permission results.
 */
public class ChangeProfilePic extends AppCompatActivity implements View.OnClickListener
{
    FloatingActionButton btSave;
    ImageView btCamera,btGallery;
    /**
     * `profile_pic_bmp` is the decoded, rotated crop shown on screen; `sendingBitmap` is an
     * immutable copy of it that the save button uploads, and it stays null until a crop succeeds.
     */
    private Bitmap profile_pic_bmp = null, sendingBitmap = null;
    /**
     * These are static so the static Parse callback can reach the current screen's views;
     * `onCreate` must assign them before that callback runs.
     */
    private static ImageView profileImage;
    private static ProgressBar progressBar;
    static Context context;
    /**
     * Type selectors for `getOutputMediaFile`, which chooses the ".jpg" or ".mp4" name from them.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Separate permission request codes let `onRequestPermissionsResult` resume the action the
     * user tapped, either camera capture or gallery pick.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS_CAPTURE = 185;
    public static final int REQUEST_CODE_ASK_PERMISSIONS_PICK = 135;

    // activity request codes
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    /**
     * Reassigned on every `getOutputMediaFile` call to the "Pollstap" folder under the public
     * Pictures directory.
     */
    static File mediaStorageDir = null;
    /**
     * Target file for the camera photo and for the cropped gallery image; it is set before each
     * capture or pick is launched and read again when the result arrives.
     */
    private Uri fileUri;
    FABProgressCircle fabProgressCircle;
    /**
     * Becomes true only after a full successful upload, and every failure path resets it; back and
     * home navigation read it to decide whether to refresh the profile screen.
     */
    private boolean changesMade = false;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_profile_pic);
        if (savedInstanceState != null)
            fileUri = savedInstanceState.getParcelable("fileUri");
        //Toolbar will now take on default Action Bar characteristics
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();
        // Shows the up arrow, which arrives in `onOptionsItemSelected` as `android.R.id.home`.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        profileImage = (ImageView) findViewById(R.id.ibImage);
        // Kept as a static `Context` so Picasso can load in the static callback, and so upload
        // uses it.
        context = this;
        progressBar = (ProgressBar) findViewById(R.id.pollsTapProgressBarChangeProfile);

        btCamera = (ImageView) findViewById(R.id.changeWithCamera);
        btGallery = (ImageView) findViewById(R.id.changeFromGallery);
        btCamera.setOnClickListener(this);
        btGallery.setOnClickListener(this);

        btSave = (FloatingActionButton) findViewById(R.id.btSaveImage);
        btSave.setOnClickListener(this);

        fabProgressCircle = (FABProgressCircle) findViewById(R.id.fabProgressCircle);
        // Runs when the progress ring's final animation ends, which is only started after a
        // successful upload, so "Uploaded" appears only on success.
        fabProgressCircle.attachListener(
                new FABProgressListener()
                {
                    @Override
                    public void onFABProgressAnimationEnd() {
                        Snackbar.make(fabProgressCircle, "Uploaded", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                }
        );

        // The fetch is skipped when nobody is signed in, so the progress bar then stays visible.
        if (ParseUser.getCurrentUser() != null)
            ParseFeedingWorks.retrieveUserProfileFromParseChangeProfileActivity(this, ParseUser.getCurrentUser().getUsername());
    }

    /**
     * Receives the stored picture URL and shows it cropped to fill the image view, with rounded
     * styling applied. It hides the progress bar only after starting the Picasso load.
     */
    public static void retrieveUserProfileFromParseChangeProfileActivityCallback(String User, String url)
    {
        if (context == null || profileImage == null || progressBar == null)
            return;
        Picasso.with(context)
                .load(url)
                .fit()
                .centerCrop()
                .transform(new RoundTransform(5, 2))
                .into(profileImage);

        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view)
    {
        // Save uploads whatever the last successful crop produced. Camera and gallery first check
        // storage permission on API 23 and later; if it is missing they ask and return, and
        // `onRequestPermissionsResult` resumes the launch.
        switch (view.getId())
        {
            case R.id.btSaveImage:
                if (!btCamera.isEnabled())
                    break;
                // Picking a new image is blocked while an upload runs; every outcome of the upload
                // re-enables both buttons.
                btCamera.setEnabled(false);
                btGallery.setEnabled(false);
                // Uploads the immutable copy rather than the displayed bitmap; if no crop has
                // succeeded it is null and the upload reports that nothing changed.
                uploadProfilePicToParse(context,ParseUser.getCurrentUser().getUsername(),sendingBitmap);
                break;

            case R.id.changeWithCamera:
                // Runtime permission checks exist only from API 23; older versions go straight to
                // the camera.
                if (Build.VERSION.SDK_INT >= 23) {
                    Log.d("ChangeProfilePic", "inside");
                    int hasPermission = this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        Log.d("ChangeProfilePic", "not granted going to ask");
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_CODE_ASK_PERMISSIONS_CAPTURE);
                        // Returns without launching; the capture restarts from the permission
                        // result using `REQUEST_CODE_ASK_PERMISSIONS_CAPTURE`.
                        return;
                    }
                }

                // capture picture
                Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

                // The camera writes the full photo to this file, and `onActivityResult` later
                // crops the same `fileUri` in place.
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

                i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                // start the image capture intent
                startActivityForResult(i, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                break;

            // Gallery flow: after the pick, `beginCrop2` sends the crop output to `fileUri`, so
            // `fileUri` must be set before `pickImage` runs.
            case R.id.changeFromGallery:
                if (Build.VERSION.SDK_INT >= 23) {
                    Log.d("ChangeProfilePic", "inside");
                    int hasPermission = this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        Log.d("ChangeProfilePic", "not granted going to ask");
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_CODE_ASK_PERMISSIONS_PICK);
                        return;
                    }
                }

                // pick picture from gallery
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                // The picked image comes back through `onActivityResult` and is then cropped.
                Crop.pickImage(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Each granted request repeats what the matching `onClick` branch would have done. A
        // denial, or an empty result array from a cancelled request, shows a snackbar whose action
        // opens this app's system settings page.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS_PICK:
                // An empty `grantResults` means the request was interrupted, so it is treated like
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                    Crop.pickImage(this);
                }
                else
                {
                    // Permission Denied
                    Snackbar.make(btSave, "You need to allow access to read the sd card to select images from it.", Snackbar.LENGTH_LONG)
                            .setAction("SETTINGS", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // Builds a "package:" URI with this app's package name, which
                                    // the app-details settings screen needs to know which app to
                                    // show.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
                break;

            // Same capture sequence as the camera button: set `fileUri`, pass it as
            // `EXTRA_OUTPUT`, and launch with `CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE`.
            case REQUEST_CODE_ASK_PERMISSIONS_CAPTURE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // capture picture
                    Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

                    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

                    i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                    // start the image capture intent
                    startActivityForResult(i, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
                else
                {
                    // Permission Denied
                    Snackbar.make(btSave, "You need to allow access to read the sd card to select images from it.", Snackbar.LENGTH_LONG)
                            .setAction("SETTINGS", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
                break;

            default:
                // Request codes not handled here go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Turns the file from `getOutputMediaFile` into a file URI for the camera extra and the crop
     * output, or gives null when there is no file.
     */
    private static Uri getOutputMediaFileUri(int type)
    {
        File mediaFile = getOutputMediaFile(type);
        if (mediaFile == null)
        {
            return null;
        }
        return Uri.fromFile(mediaFile);
    }

    /**
     * Names files with a second-resolution timestamp, e.g. "IMG_" plus eight digits, an
     * underscore, six digits, and ".jpg". Two calls in the same second get the same name. A type
     * other than the two constants leaves `mediaFile` null.
     */
    private static File getOutputMediaFile(int type)
    {
        File mediaFile = null;
        // Everything saved here ends up in this folder, which a successful upload empties.
        mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pollstap");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs())
        {
            Log.d("Webi", "failed to create directory");
        }
        else
        {
            // The pattern gives year, month, day, then 24-hour time, so names sort in time order.
            SimpleDateFormat mydate = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = mydate.format(new Date());
            if (type == MEDIA_TYPE_IMAGE)
            {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator+ "IMG_"+ timeStamp + ".jpg");
            }
            else if (type == MEDIA_TYPE_VIDEO)
            {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator+ "VID_"+ timeStamp + ".mp4");
            }
        }
        return mediaFile;
    }

    /**
     * The gallery pick and the crop result are handled as alternatives. The camera check is a
     * separate `if` that runs after them, matched on its own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        //Choosing image from gallery
        if(requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK)
        {
            // `getData` holds the content URI of the picked image, which becomes the crop source.
            beginCrop2(result.getData());
        }
        else
            if (requestCode == Crop.REQUEST_CROP)
            {
                // result of the crop screen
                handleCrop(resultCode, result);
            }

        // if the result is capturing Image
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK)
        {
            // The photo was written to `fileUri` by the camera, so the crop reads from that file.
            beginCrop(fileUri); //Cropping the recently taken image
        }
    }

    /**
     * Crops the camera photo square and writes the result back over the same file.
     */
    private void beginCrop(Uri source)
    {
        Uri destination = source;
        new Crop(source).output(destination).asSquare().start(this);
    }

    /**
     * Crops the gallery image square into `fileUri`, so the original in the gallery is left
     * untouched.
     */
    private void beginCrop2(Uri source)
    {
        Uri destination = fileUri;
        new Crop(source).output(destination).asSquare().start(this);
    }

    /**
     * Reads the cropped file back as a bitmap, corrects its rotation, shows it, and keeps an
     * immutable copy for upload. Any result other than OK or the crop error code is ignored, which
     * leaves the previous selection in place.
     */
    private void handleCrop(int resultCode, Intent result)
    {
        //If the crop succeeded
        if (resultCode == RESULT_OK)
        {
            // The output URI is a file URI, so `getPath` yields a filesystem path for the decode
            // and rotation helpers.
            Uri uri = Crop.getOutput(result);
            String pathOfFile = uri.getPath();
            ReadDimenAndType object = new ReadDimenAndType();
            // Decodes the crop with 200 by 200 passed as the requested size.
            profile_pic_bmp = object.decodeSampledBitmapFromFile(pathOfFile,200,200);
            RotationIfNeeded rotationObject = new RotationIfNeeded();
            profile_pic_bmp = rotationObject.getRotatedImage(pathOfFile,profile_pic_bmp);
            // Copies with the same config and `isMutable` false, giving the upload its own bitmap
            // separate from the one the view displays.
            sendingBitmap = profile_pic_bmp.copy(profile_pic_bmp.getConfig(),false);
            profileImage.setImageBitmap(profile_pic_bmp);
        }
        //if the crop error occurred
        else if (resultCode == Crop.RESULT_ERROR)
        {
            // The error's message is shown as a short toast.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chains asynchronous Parse calls: save the file, find the user's "Profiles" row, then attach
     * the file to it; if no row exists, create one and link it to the user. Every branch ends by
     * re-enabling the pick buttons and setting `changesMade`.
     */
    public void uploadProfilePicToParse(final Context context,final String username, Bitmap bitmap)
    {
        if (bitmap != null)
        {
            fabProgressCircle.show();
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Encodes as PNG; PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            final byte[] image = stream.toByteArray();

            // The `ParseFile` must be saved before it is referenced from a row, which is why the
            // query runs inside the save callback.
            final ParseFile fileToSave = new ParseFile("profile.png",image);
            fileToSave.saveInBackground
            (
                new SaveCallback()
                {
                    @Override
                    public void done(com.parse.ParseException e)
                    {
                        if (e==null)
                        {
                            // Looks up the first "Profiles" row whose "User" column equals the
                            // username.
                            ParseQuery<ParseObject> query = ParseQuery.getQuery("Profiles");
                            query.whereEqualTo("User",username);
                            query.getFirstInBackground(new GetCallback<ParseObject>()
                            {
                                @Override
                                public void done(ParseObject profileObject, com.parse.ParseException exception)
                                {
                                    // An existing row only needs its "ImageFile" replaced and
                                    // saved.
                                    if (exception == null && profileObject != null)
                                    {
                                        profileObject.put("ImageFile", fileToSave);
                                        profileObject.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(com.parse.ParseException e)
                                            {
                                                if (e==null)
                                                {
                                                    fabProgressCircle.beginFinalAnimation();
                                                    btCamera.setEnabled(true);btGallery.setEnabled(true);
                                                    // After success the local copies in the Pollstap
                                                    // folder are deleted one by one; failures are
                                                    // printed and do not affect the upload result.
                                                    changesMade = true;
                                                    try
                                                    {
                                                        File fileDelete = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pollstap");
                                                        if (fileDelete.isDirectory())
                                                        {
                                                            String[] children = fileDelete.list();
                                                            // `list` holds names only, so each entry is rebuilt
                                                            // as a `File` under the folder before deletion.
                                                            for (int i = 0; i < children.length; i++)
                                                                new File(fileDelete, children[i]).delete();
                                                        }
                                                    }
                                                    catch (Exception et)
                                                    {
                                                        et.printStackTrace();
                                                    }
                                                }
                                                else
                                                {
                                                    changesMade = false;
                                                    fabProgressCircle.hide();
                                                    btCamera.setEnabled(true);btGallery.setEnabled(true);
                                                    Snackbar.make(fabProgressCircle,e.getMessage(),Snackbar.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                    else if (exception.getMessage().contains("no results"))
                                    {
                                        // When no row matched, a new "Profiles" row is built from
                                        // the user's "FullName", the username and the uploaded
                                        // file, with "ProfileSet" marked true.
                                        final ParseUser currentUser = ParseUser.getCurrentUser();
                                        String fullname = currentUser.getString("FullName");
                                        final ParseObject newProfile = new ParseObject("Profiles");
                                        newProfile.put("FullName",fullname);
                                        newProfile.put("User",username);
                                        newProfile.put("ImageFile",fileToSave);
                                        newProfile.put("ProfileSet",true);
                                        newProfile.saveInBackground(new SaveCallback() {
                                            @Override
                                            public void done(com.parse.ParseException e) {
                                                if (e==null)
                                                {
                                                    // The user's "UserProfile" pointer is set only after
                                                    // the new row has saved, so it never points at an
                                                    // unsaved object.
                                                    currentUser.put("UserProfile",newProfile);
                                                    currentUser.saveInBackground(new SaveCallback() {
                                                        @Override
                                                        public void done(com.parse.ParseException e)
                                                        {
                                                            if (e==null)
                                                            {
                                                                // Success is declared only once both the new row and
                                                                // the user link have saved; a failure at either step
                                                                // hides the progress ring and shows Parse's message.
                                                                changesMade = true;
                                                                fabProgressCircle.beginFinalAnimation();
                                                                btCamera.setEnabled(true);btGallery.setEnabled(true);
                                                                try
                                                                {
                                                                    File fileDelete = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pollstap");
                                                                    if (fileDelete.isDirectory())
                                                                    {
                                                                        String[] children = fileDelete.list();
                                                                        for (int i = 0; i < children.length; i++)
                                                                            new File(fileDelete, children[i]).delete();
                                                                    }
                                                                }
                                                                catch (Exception et)
                                                                {
                                                                    et.printStackTrace();
                                                                }

                                                            }
                                                            else
                                                            {
                                                                changesMade = false;
                                                                fabProgressCircle.hide();
                                                                btCamera.setEnabled(true);btGallery.setEnabled(true);
                                                                Snackbar.make(fabProgressCircle,e.getMessage(),Snackbar.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                                else
                                                {
                                                    changesMade = false;
                                                    fabProgressCircle.hide();
                                                    btCamera.setEnabled(true);btGallery.setEnabled(true);
                                                    Snackbar.make(fabProgressCircle,e.getMessage(),Snackbar.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                    else
                                    {
                                        // Any other query failure shows Parse's message; the `try`
                                        // keeps exceptions from this UI work inside the callback.
                                        try
                                        {
                                            changesMade = false;
                                            fabProgressCircle.hide();
                                            btCamera.setEnabled(true);btGallery.setEnabled(true);
                                            Snackbar.make(fabProgressCircle,exception.getMessage(),Snackbar.LENGTH_SHORT).show();
                                        }
                                        catch (Exception ty)
                                        {
                                            ty.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                        else
                        {
                            // The file save itself failed, so nothing was queried and a fixed
                            // message is shown instead of Parse's.
                            changesMade = false;
                            fabProgressCircle.hide();
                            btCamera.setEnabled(true);btGallery.setEnabled(true);
                            Snackbar.make(fabProgressCircle,"Can't save the image.",Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }
            );

        }
        else
        {
            // With nothing to send, only the pick buttons that save disabled are re-enabled; the
            // progress ring was never shown.
            changesMade = false;
            btCamera.setEnabled(true);btGallery.setEnabled(true);
            Snackbar.make(fabProgressCircle,"Profile picture not changed.",Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // `refreshUi` is a static call on `Profile_Activity`, made only after a successful
                // upload.
                if (changesMade)
                    Profile_Activity.refreshUi();
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, including ones that are not handled.
        return true;
    }

    /**
     * Back follows the same refresh rule as the up arrow, then lets the default back handling
     * finish the screen.
     */
    @Override
    public void onBackPressed() {
        if (changesMade)
            Profile_Activity.refreshUi();
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    protected void onDestroy()
    {
        if (context == this)
        {
            profileImage = null;
            progressBar = null;
            context = null;
        }
        super.onDestroy();
    }

}
