/*
 * Exercises picking a card photo from Facebook across two editors. In the eCard editor the test
 * grants the storage permission by hand, then picks From Facebook to connect. In the printed-card
 * editor the picker lists two albums; the test opens the first, picks its second photo, and crops
 * it. Each child activity's result is passed back to the card with receiveResult, because the
 * started activities are launched separately. peekNextStartedActivity keeps each request intent
 * for that step, while next then removes and launches it.
 */
package com.norvezo.berry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.norvezo.berry.simplecropimage.CropImage;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FacebookPhotoTest extends JobTestBase {

	/** Signs in to Facebook from the e-card screen, then picks an album photo on the printed screen: crop, and onto the card. */
	@Test
	public void pickAPhotoFromFacebook() throws Exception {
		String email = newEmail();
		signUpAndLogIn(email);
		// One credit makes the printed-card screen show a credit count starting with 1, which is
		// awaited before any photo is picked.
		server.user(email).credits = 1;
		MainActivity home = launch(MainActivity.class, null);
		click(home, R.id.btnRecognitionCenter);
		RecogntionCenterActivity center = next(home, RecogntionCenterActivity.class);

		clickText(center, "Send eCard");
		final SendeCardActivity ecard = openFirstCard(next(center, SendCardGridActivity.class), SendeCardActivity.class);
		// The permission request is only recorded, so the test grants it and delivers the result
		// with request code 1 itself.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(ecard).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ecard.onRequestPermissionsResult(1, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		fromFacebook(ecard);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "Connected to Facebook as Sam Sample".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		clickText(center, "Send Printed Card");
		final SendPrintedCardActivity printed = openFirstCard(next(center, SendCardGridActivity.class), SendPrintedCardActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(printed, R.id.sentprintedcerdterryberrycredit).startsWith("1");
			}
		});
		fromFacebook(printed);
		// Peeked, not popped, so next can still launch the album screen from the same intent.
		Intent albumRequest = shadowOf(printed).peekNextStartedActivity();
		final FacebookAlbumPhoto album = next(printed, FacebookAlbumPhoto.class);
		final ListView albums = (ListView) album.findViewById(R.id.lvphoto);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both album rows and the first row's cover image, showing the album and
				// image requests have completed.
				return albums.getChildCount() == 2 && ((ImageView) albums.getChildAt(0).findViewById(R.id.rowImageView)).getDrawable() != null;
			}
		});
		assertEquals("Team events", ((TextView) albums.getChildAt(0).findViewById(R.id.photoname)).getText().toString());
		assertEquals("2", ((TextView) albums.getChildAt(0).findViewById(R.id.photoamount)).getText().toString());
		assertEquals("Office", ((TextView) albums.getChildAt(1).findViewById(R.id.photoname)).getText().toString());
		albums.getChildAt(0).performClick();
		final GridView photos = (GridView) album.findViewById(R.id.grid_view);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return photos.getChildCount() == 2;
			}
		});
		// Picks the image view of the second photo cell, which finishes the album screen with its
		// result.
		photos.getChildAt(1).findViewById(R.id.ivrow).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return album.isFinishing();
			}
		});
		shadowOf(printed).receiveResult(albumRequest, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

		// Delivering the album result makes the card start the crop screen; its request is kept
		// the same way.
		Intent cropRequest = shadowOf(printed).peekNextStartedActivity();
		CropImage crop = next(printed, CropImage.class);
		clickText(crop, "Save");
		shadowOf(printed).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		ImageView photo = (ImageView) printed.findViewById(R.id.customImage);
		assertEquals(View.VISIBLE, photo.getVisibility());
		Bitmap b = ((BitmapDrawable) photo.getDrawable()).getBitmap();
		// The cropped photo shown on the card is 360 by 360, and its centre pixel's blue channel
		// must be within 4 of the expected value.
		assertEquals(360, b.getWidth());
		assertEquals(360, b.getHeight());
		assertEquals(0xdb, Color.blue(b.getPixel(180, 180)), 4);
	}

	private static <T extends Activity> T openFirstCard(SendCardGridActivity grid, Class<T> type) throws Exception {
		final GridView cells = ((PullToRefreshGridView) grid.findViewById(R.id.sendcardgridterryberrygrig)).getRefreshableView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cells.getChildCount() > 0;
			}
		});
		// Opens the first card; the grid is polled until at least one cell exists.
		cells.performItemClick(cells.getChildAt(0), 0, 0);
		T card = next(grid, type);
		// Idling runs the work the new editor posted while starting up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return card;
	}

	/** Taps the card's photo and picks "From Facebook." in the "Set new photo:" dialog. */
	private static void fromFacebook(Activity card) {
		click(card, R.id.customImage);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Set new photo:", shadowOf(d).getTitle().toString());
		// Index 2 of the dialog's items is checked to be the Facebook choice before it is clicked.
		assertEquals("From Facebook.", shadowOf(d).getItems()[2].toString());
		shadowOf(d).clickOnItem(2);
	}
}
