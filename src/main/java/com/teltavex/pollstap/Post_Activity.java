/*
 * An activity for composing and posting a poll: a question, two required options, up to three
 * extra options revealed one tap at a time, an optional picture chosen through the Crop picker,
 * and a visibility group taken from the launching intent. On first layout the form is shown with a
 * circular reveal. uploadIt moves the filled extra options up to close gaps, calls the
 * ParseFeedingWorks.uploadPostToParse overload that matches their count, and finishes at once. The
 * result arrives later in the static parseSavingCallback, which adds the new post to the top of
 * either the booth list or the public feed held in static fields of BoothView and PublicFeed. The
 * profile picture comes either from a local file or from a static callback that writes into the
 * shared userImage view.
 */
package com.teltavex.pollstap;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pkmmte.view.CircularImageView;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.teltavex.pollstap.Booths.BoothView;
import com.teltavex.pollstap.FirstRun.FirstRuncheck;
import com.teltavex.pollstap.ImageUtils.MatrixMethods;
import com.teltavex.pollstap.ImageUtils.ReadDimenAndType;
import com.teltavex.pollstap.ImageUtils.RotationIfNeeded;
import com.teltavex.pollstap.ImageUtils.RoundTransform;
import com.teltavex.pollstap.ParseWorks.ParseFeedingWorks;
import com.teltavex.pollstap.SetterGetters.LikesSetterGetterClass;
import com.teltavex.pollstap.SetterGetters.SetterGetterClass;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class Post_Activity extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Kept as a field because uploadIt reads the "from" extra again after onCreate has finished.
	 */
	Intent post_intent;
	private EditText questionAsked, option1, option2, option3, option4, option5;
	LinearLayout typeIn, option1Container, option2Container, option3Container, option4Container, option5Container;
	private TextView moreOptions;
	RelativeLayout UploadImage, postLayoutAll;
	ImageButton postEverthing, cameraButton;
	Button postNow;
	/**
	 * userImage and con are static so the static profile callback can reach them after the request
	 * returns; they refer to the most recently created instance, and userImage is cleared when that
	 * instance is destroyed.
	 */
	private static CircularImageView userImage;
	ImageView cross;
	private Typeface tfRegular;
	Typeface tfMedium;
	String username;
	TextView visiblityIn;
	/**
	 * Stays null until a picked image decodes in onActivityResult; uploadIt passes whatever it
	 * holds to every upload overload.
	 */
	private Bitmap imageToBePosted = null;	
	/**
	 * How many times "more options" was tapped, from 0 to 3; uploadIt reads this to decide which
	 * extra option fields to collect.
	 */
	int moreCount = 0;
	/**
	 * Set to the application context in onCreate so the static callbacks can use it after this
	 * activity has finished.
	 */
	static Context con;
	/**
	 * Defaults only; onCreate overwrites both with the intent extras, which are null when the
	 * extra is absent.
	 */
	String groupName = "Public";
	String groupId = " ";
	/**
	 * Set only in uploadIt, from the "from" extra, and then forwarded to the upload call.
	 */
	boolean fromBoothView = false;
	boolean isWeekly = false;
	boolean secret;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Assigned before the typefaces are created, because they are loaded from this context's
		// assets.
		con = this.getApplicationContext();
		setContentView(R.layout.post_layout);
		tfMedium = Typeface.createFromAsset(con.getAssets(), "fonts/Roboto-Medium.ttf");
		tfRegular = Typeface.createFromAsset(con.getAssets(), "fonts/Roboto-Regular.ttf");
		questionAsked = (EditText) findViewById(R.id.etQuestion);
		questionAsked.setTypeface(tfRegular);
		moreOptions = (TextView) findViewById(R.id.moreOptions);
		moreOptions.setOnClickListener(this);
		typeIn = (LinearLayout) findViewById(R.id.typeIn);
		cross = (ImageView) findViewById(R.id.cross);
		cross.setOnClickListener(this);
		visiblityIn = (TextView) findViewById(R.id.visibilityInValue);
		option1 = (EditText) findViewById(R.id.etOption1);
		option1.setTypeface(tfRegular);
		option2 = (EditText) findViewById(R.id.etOption2);
		option2.setTypeface(tfRegular);
		option3 = (EditText) findViewById(R.id.etOption3);
		option3.setTypeface(tfRegular);
		option4 = (EditText) findViewById(R.id.etOption4);
		option4.setTypeface(tfRegular);
		option5 = (EditText) findViewById(R.id.etOption5);
		option5.setTypeface(tfRegular);
		option1Container = (LinearLayout) findViewById(R.id.option1Container);
		option2Container = (LinearLayout) findViewById(R.id.option2Container);
		option3Container = (LinearLayout) findViewById(R.id.option3Container);
		option4Container = (LinearLayout) findViewById(R.id.option4Container);
		option5Container = (LinearLayout) findViewById(R.id.option5Container);
		userImage = (CircularImageView) findViewById(R.id.imgProfilePicPostActivity);
		postLayoutAll = (RelativeLayout) findViewById(R.id.postLayoutAll);
		postNow = (Button) findViewById(R.id.postNow);
		UploadImage = (RelativeLayout) findViewById(R.id.uploadImage);
		cameraButton = (ImageButton) findViewById(R.id.postImage);
		cameraButton.setOnClickListener(this);

		// Kept invisible until revealTheLayout runs, so the form doesn't flash on screen before
		// the animation starts.
		postLayoutAll.setVisibility(View.INVISIBLE);
		postNow.setOnClickListener(this);
		post_intent = getIntent();
		// Two start paths: after signup the picture may come from a file the user just chose;
		// otherwise it is always fetched by username, and the result arrives in
		// retrieveUserProfileFromParsePostActivityCallback.
		Boolean by_signup = post_intent.getBooleanExtra("called_by_signup", false);
		secret= post_intent.getBooleanExtra("secret", false);
		
		if(by_signup) {
			username = post_intent.getStringExtra("username");
			groupName = post_intent.getStringExtra("group_name");
			groupId = post_intent.getStringExtra("group_id");
			visiblityIn.setText(groupName);
			Boolean profile_uploaded = post_intent.getBooleanExtra("profile_uploaded", false);
			if(profile_uploaded) {
				// get the file path
				String img_uri = post_intent.getStringExtra("image_uri");
				URI uri = null;
				try {
					uri = new URI(img_uri);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				// The path part of the image_uri extra is what the decode and rotation helpers
				// read.
				String filePath = uri.getPath();		
				ReadDimenAndType rdat = new ReadDimenAndType();
				Bitmap profile_pic_bmp = rdat.decodeSampledBitmapFromFile(filePath, 150, 150);
				
				RotationIfNeeded rin = new RotationIfNeeded();
				profile_pic_bmp = rin.getRotatedImage(filePath, profile_pic_bmp);
				userImage.setImageBitmap(profile_pic_bmp);
			}
			else
			{
				// A signup that uploaded no picture falls back to the same remote fetch as the
				// normal path.
				ParseFeedingWorks.retrieveUserProfileFromParsePostActivity(con, username);
			}
		} else {			
			username = post_intent.getStringExtra("username");
        	ParseFeedingWorks.retrieveUserProfileFromParsePostActivity(con, username);
			groupName = post_intent.getStringExtra("group_name");
			groupId = post_intent.getStringExtra("group_id");
			visiblityIn.setText(groupName);
			// Only the non-signup path checks "from"; a value containing "weekly_poll" marks the
			// poll as weekly and shows the typeIn row.
			if(post_intent.getStringExtra("from")!= null )
			{
				if(post_intent.getStringExtra("from").contains("weekly_poll"))
				{
					isWeekly = true;
					typeIn.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// The reveal needs measured bounds, so it waits for the first layout pass. The listener
		// removes itself so the reveal runs once. Below API 16 only the older method name exists.
		postLayoutAll.getViewTreeObserver().addOnGlobalLayoutListener(
		        new ViewTreeObserver.OnGlobalLayoutListener() {
		            @Override
		            public void onGlobalLayout() {
		                if (Build.VERSION.SDK_INT < 16) {
		                	postLayoutAll.getViewTreeObserver()
		                            .removeGlobalOnLayoutListener(this);
		                } else {
		                	postLayoutAll.getViewTreeObserver()
		                            .removeOnGlobalLayoutListener(this);
		                }
		                revealTheLayout();
		            }
		        });		
	}

	private void revealTheLayout()
	{
		// Example: a layout at left 0 that is 1080 wide and 1920 tall gives cx 540, cy 1920 and
		// radius (int) hypot(1080, 1920) = 2202.
		int cx = (postLayoutAll.getLeft() + postLayoutAll.getRight()) / 2;
		int cy = postLayoutAll.getBottom();
		// The diagonal as the end radius makes the circle cover the whole layout from the middle
		// of its bottom edge.
		int radius = (int) Math.hypot(postLayoutAll.getWidth(), postLayoutAll.getHeight());
		// Below Lollipop the support library's circular reveal is used; from Lollipop on, the
		// platform one. Both run 400 ms from radius 0 to that radius.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			SupportAnimator animator = ViewAnimationUtils.createCircularReveal(postLayoutAll, cx, cy, 0, radius);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.setDuration(400);
			// Made visible just before start so the clipped circle is what first appears.
			postLayoutAll.setVisibility(View.VISIBLE);
			animator.start();
		} else {
			Animator anim = android.view.ViewAnimationUtils.createCircularReveal(postLayoutAll, cx, cy, 0, radius);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setDuration(400);
			postLayoutAll.setVisibility(View.VISIBLE);
			anim.start();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.moreOptions:			
				// Each tap shows the next hidden option: tap 1 shows option 3, tap 2 shows option
				// 4, tap 3 shows option 5. Each time, moreOptions is moved below the newest row.
				moreCount++;
				if (moreCount <= 3)
				{
					if (moreCount == 1)
					{
						// The BELOW rule is added to the existing params, and requestLayout is
						// called so the new position takes effect.
						RelativeLayout.LayoutParams option3ContainerLayoutParams = (RelativeLayout.LayoutParams) option3Container.getLayoutParams();
						option3ContainerLayoutParams.addRule(RelativeLayout.BELOW, R.id.option2Container);
						RelativeLayout.LayoutParams moreOptionsLayoutParams = (RelativeLayout.LayoutParams) moreOptions.getLayoutParams();
						moreOptionsLayoutParams.addRule(RelativeLayout.BELOW, R.id.option3Container);
						option3Container.requestLayout();
						option3Container.setVisibility(View.VISIBLE);
						moreOptions.requestLayout();
					}
					if (moreCount == 2)
					{
						RelativeLayout.LayoutParams option4ContainerLayoutParams = (RelativeLayout.LayoutParams) option4Container.getLayoutParams();
						option4ContainerLayoutParams.addRule(RelativeLayout.BELOW, R.id.option3Container);
						RelativeLayout.LayoutParams moreOptionsLayoutParams = (RelativeLayout.LayoutParams) moreOptions.getLayoutParams();
						moreOptionsLayoutParams.addRule(RelativeLayout.BELOW, R.id.option4Container);
						option4Container.requestLayout();
						option4Container.setVisibility(View.VISIBLE);
						moreOptions.requestLayout();
					}
					if (moreCount == 3)
					{
						RelativeLayout.LayoutParams option5ContainerLayoutParams = (RelativeLayout.LayoutParams) option5Container.getLayoutParams();
						option5ContainerLayoutParams.addRule(RelativeLayout.BELOW, R.id.option4Container);
						RelativeLayout.LayoutParams moreOptionsLayoutParams = (RelativeLayout.LayoutParams) moreOptions.getLayoutParams();
						moreOptionsLayoutParams.addRule(RelativeLayout.BELOW, R.id.option5Container);
						option5Container.requestLayout();
						option5Container.setVisibility(View.VISIBLE);
						moreOptions.requestLayout();
						// After the third tap the link is hidden; an invisible view gets no
						// clicks, so moreCount stops at 3.
						moreOptions.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case R.id.cross:
				// Clears only the question; the option fields keep their text.
				questionAsked.setText("");
				break;
			case R.id.postNow:
				uploadIt();
				break;
			case R.id.postImage:
				// Opens the picker; the chosen image comes back in onActivityResult under
				// Crop.REQUEST_PICK.
				Crop.pickImage(this);
				break;
		}
	}

	public void uploadIt()
	{
		ProgressDialog mProgressDialog;

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("Posting..");
		// A single space counts as empty for the trim checks below, so fields that were never
		// revealed read as blank.
		String op3 = " ";
		String op4 = " ";
		String op5 = " ";
		if((post_intent.getStringExtra("from")!= null))
		{
			if((post_intent.getStringExtra("from").contains("booth_view"))) 
			{
				fromBoothView = true;
			}
		}		
		String question = questionAsked.getText().toString();
		String op1 = option1.getText().toString();
		String op2 = option2.getText().toString();
		
		Log.d("Webi", "More counts: "+ moreCount);
		// Reads only the fields that moreCount has revealed; with 0 all three stay " ".
		switch (moreCount)
		{
			case 1:
				op3 = option3.getText().toString();				
				break;
			case 2:
				op3 = option3.getText().toString();
				op4 = option4.getText().toString();
				break;
			case 3:
				op3 = option3.getText().toString();
				op4 = option4.getText().toString();
				op5 = option5.getText().toString();
				break;
		}
		if(op4.trim().length() == 0) { op4 = op5; op5 = " "; }
		if(op3.trim().length() == 0) { op3 = op4; op4 = op5; op5 = " "; }
		// Counts the filled extra options after compaction, from 0 to 3; this count, not
		// moreCount, picks the overload.
		int actualMoreCount = 0;
		if(op3.trim().length() > 0)
			actualMoreCount++;
		if(op4.trim().length() > 0)
			actualMoreCount++;
		if(op5.trim().length() > 0)
			actualMoreCount++;
		Log.d("Webi", "Real counts: "+ actualMoreCount);
		// Requires a question and the first two options as non-empty strings; whitespace alone
		// passes. If any is empty nothing is sent and the activity stays open.
		if ( (!question.equals("")) && (!op1.equals("")) && (!op2.equals("")) ){
			
			boolean first_post = false;
			// The post counts as the first one when the public feed list is null or empty; the
			// flag travels through the upload and back into parseSavingCallback.
			if((PublicFeed.SetterGetterClassList == null) || (PublicFeed.SetterGetterClassList.size() == 0)) {
				first_post = true;
			}
			// Picks the upload overload by how many extra options are filled. The filled options
			// were moved up into op3 and op4 first, so each overload receives only filled ones.
			switch(actualMoreCount) {
			case 1:
				ParseFeedingWorks.uploadPostToParse(this, username, question, op1, op2, op3, imageToBePosted, first_post, groupId, groupName, fromBoothView, isWeekly, secret);
				break;
			case 2:
				ParseFeedingWorks.uploadPostToParse(this, username, question, op1, op2, op3, op4, imageToBePosted, first_post, groupId, groupName, fromBoothView, isWeekly, secret);
				break;
				
			case 3:
				ParseFeedingWorks.uploadPostToParse(this, username, question, op1, op2, op3, op4, op5, imageToBePosted, first_post, groupId, groupName, fromBoothView, isWeekly, secret);				
				break;
			default:
				ParseFeedingWorks.uploadPostToParse(this, username, question, op1, op2, imageToBePosted, first_post, groupId, groupName, fromBoothView, isWeekly, secret);
				break;	
			}
			// Finishes right after the upload call, without waiting; success or failure is
			// reported by parseSavingCallback on the Dashboard.
			Post_Activity.this.finish();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// result of the image picker started by Crop.pickImage
		if (requestCode == Crop.REQUEST_PICK)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// The picked Uri is resolved to a file path, then decoded with 400 and 300 passed
				// to ReadDimenAndType, then rotated if needed.
				Uri selectedImage = data.getData();
				MatrixMethods mm = new MatrixMethods();
				String filePath = mm.mainMatrixMethod(this, selectedImage);
				ReadDimenAndType rdat = new ReadDimenAndType();
				rdat.readDimenAndTypeOfImage(filePath);
				imageToBePosted = rdat.decodeSampledBitmapFromFile(filePath, 400, 300);
				RotationIfNeeded rin = new RotationIfNeeded();
				imageToBePosted = rin.getRotatedImage(filePath, imageToBePosted);
				// If decoding or rotation yields null, the background and camera button are left
				// as they were and no image is posted.
				if(imageToBePosted!=null)
				{
					Drawable background = new BitmapDrawable(getResources(), imageToBePosted);
					UploadImage.setBackgroundDrawable(background);
					cameraButton.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Clears the shared view only if it still belongs to this instance. A newer Post_Activity
		// may have replaced it, and its view must stay set.
		if (userImage == findViewById(R.id.imgProfilePicPostActivity))
			userImage = null;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		switch (item.getItemId())
		{
			// The home button closes the screen without posting.
			case android.R.id.home:
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.post_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Runs with the upload result after this activity has finished, so it writes only to static
	 * state of Dashboard, PublicFeed and BoothView. On success it prepends sg to the booth list if
	 * the post came from a booth, or to the public feed otherwise. Each list is updated in place
	 * when its adapter exists; otherwise a one-item list and a new adapter are built. When
	 * first_post is set, the matching likes list is replaced by an empty one.
	 */
	public static void parseSavingCallback(boolean success_key, Context con, SetterGetterClass sg, boolean first_post, boolean fromBoothView) throws Exception {
		if (success_key)
		{
			// Errors from the Snackbar or the empty-feed view are caught, so the list update below
			// still runs.
			try {
				Snackbar.make(Dashboard.rfaBtn, "Successfully posted.", Snackbar.LENGTH_SHORT).show();
				PublicFeed.no_polls.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (fromBoothView)
			{
				if (BoothView.listAdapterBoothView != null)
				{
					List<LikesSetterGetterClass> lsgList = new ArrayList<LikesSetterGetterClass>();
					if (first_post){
						BoothView.LikesSetterGetterClassListBoothView = lsgList;
					}
					// Inserting at index 0 puts the new post at the top before the adapter is
					// notified.
					BoothView.SetterGetterClassListBoothView.add(0, sg);
					BoothView.mainList.removeAllViews();
					BoothView.listAdapterBoothView.notifyDataSetChanged();
				}
				else
				{
					// No booth adapter yet, so the new post becomes a one-item list with a fresh
					// adapter set on mainList.
					List<LikesSetterGetterClass> lsgList = new ArrayList<LikesSetterGetterClass>();
					if (first_post){
						BoothView.LikesSetterGetterClassListBoothView = lsgList;
					}
					List<SetterGetterClass> sgList = new ArrayList<SetterGetterClass>();
					sgList.add(sg);
					BoothView.SetterGetterClassListBoothView = sgList;
										
					BoothView.listAdapterBoothView = new ListAdapterBoothView(con, BoothView.activity, BoothView.SetterGetterClassListBoothView, lsgList, null, BoothView.peoplesFollowing, BoothView.USERNAME);
					BoothView.mainList.setAdapter(BoothView.listAdapterBoothView);
				}
			}
			else if (PublicFeed.listAdapter != null)
			{
				List<LikesSetterGetterClass> lsgList = new ArrayList<LikesSetterGetterClass>();
				if (first_post){
					PublicFeed.LikesSetterGetterClassList = lsgList;
				}
				PublicFeed.SetterGetterClassList.add(0, sg);
				PublicFeed.mListView.removeAllViews();
				PublicFeed.listAdapter.notifyDataSetChanged();
			}
			else
			{
				// No public adapter yet, so the feed is built from just this post.
				List<LikesSetterGetterClass> lsgList = new ArrayList<LikesSetterGetterClass>();
				List<String> dummyFriendsList = new ArrayList<String>();	 
				if(first_post){
					PublicFeed.LikesSetterGetterClassList = lsgList;
				}
				List<SetterGetterClass> sgList = new ArrayList<SetterGetterClass>();
				sgList.add(sg);
				PublicFeed.SetterGetterClassList = sgList;					
				
				PublicFeed.listAdapter = new ListAdapter(con, PublicFeed.activity, PublicFeed.SetterGetterClassList, lsgList, PublicFeed.usersFriendList, null, PublicFeed.USERNAME, null);
				PublicFeed.mListView.setAdapter(PublicFeed.listAdapter);

				// Only this path records the first-run state; it is the one taken when the feed
				// had no adapter when the post arrived.
				FirstRuncheck frc = new FirstRuncheck();
				frc.setThisSecondRun(con);
			}
		} else {
			try {
				// On failure only a message is shown; no list is touched.
				Snackbar.make(Dashboard.rfaBtn, "Post unsuccessfull.", Snackbar.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}			
		
	}

	/**
	 * Called when the profile fetch finishes. It returns early if no Post_Activity view is
	 * registered, such as after onDestroy cleared it. Otherwise the image is loaded through
	 * Picasso with the same avatar as placeholder and error image and rounded by RoundTransform.
	 */
	public static void retrieveUserProfileFromParsePostActivityCallback(String username, String imageUrl) {
		Log.d("Webi", "Profile got ");
		if (userImage == null)
			return;
    	Picasso.with(con).load(imageUrl)
    	.placeholder(R.drawable.final_avatar)
    	.error(R.drawable.final_avatar)
    	.transform(new RoundTransform())
    	.into(userImage);
	}
}
