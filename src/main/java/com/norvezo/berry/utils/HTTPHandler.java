/*
 * Wraps Apache HttpClient for the app's two request kinds. The first is a plain GET of a full URL.
 * The second is a multipart POST of the card being composed, to previewcard.php or sendcard.php
 * under BaseURL.HTTP. Both build a new DefaultHttpClient per call and return the response body as
 * a string through body(). The POST reads its values from the static CardHolderInfo and
 * AppConstant fields when called, so those must be filled in first.
 */
package com.norvezo.berry.utils;

import com.norvezo.berry.holder.CardHolderInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HTTPHandler {

	/**
	 * new URI throws URISyntaxException for characters such as spaces, so callers encode query
	 * values (as with UrlUtils) before passing the URL.
	 */
	public static String GetDataFromURL(String url) throws URISyntaxException, ClientProtocolException, IOException {
		return body(new DefaultHttpClient().execute(new HttpGet(new URI(url))));
	}

	public static String previewCardFormImageFile() throws IOException {
		return postCard("previewcard.php");
	}

	public static String sendCardFormImageFile() throws IOException {
		return postCard("sendcard.php");
	}

	/**
	 * Posts what CardHolderInfo holds as multipart/form-data, with the custom photo as the file part
	 * CustomPhoto when there is one.
	 */
	private static String postCard(String action) throws IOException {
		// Each row pairs the form field name the server reads with its current value; SentCardID
		// and the recipient and sender fields all come from CardHolderInfo.
		String[][] fields = {
				{ "UserID", AppConstant.UserID },
				{ "UDID", AppConstant.deviceToken },
				{ "CardType", String.valueOf(AppConstant.cardType) },
				{ "SentCardID", CardHolderInfo.getSendCardID() },
				{ "CardID", CardHolderInfo.getCardId() },
				{ "CardTitle", CardHolderInfo.getCardTitle() },
				{ "CardFront", CardHolderInfo.getCardFront() },
				{ "CardBack", CardHolderInfo.getCardback() },
				{ "RecipientName", CardHolderInfo.getRecepientName() },
				{ "RecipientEmail", CardHolderInfo.getRecepientEmail() },
				{ "RecipientStreet", CardHolderInfo.getRecepientStreet() },
				{ "RecipientCity", CardHolderInfo.getRecepientCity() },
				{ "RecipientState", CardHolderInfo.getRecepientState() },
				{ "RecipientZip", CardHolderInfo.getRecepientZip() },
				{ "SenderName", CardHolderInfo.getSendername() },
				{ "SenderEmail", CardHolderInfo.getSenderemail() },
				{ "SenderStreet", CardHolderInfo.getStreetaddress() },
				{ "SenderCity", CardHolderInfo.getCity() },
				{ "SenderState", CardHolderInfo.getState() },
				{ "SenderZip", CardHolderInfo.getZip() },
				{ "Message", CardHolderInfo.getMessage() } };
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// Declaring text parts as text/plain in UTF-8 keeps non-ASCII names and messages from
		// being sent in another charset.
		ContentType text = ContentType.create("text/plain", Consts.UTF_8);
		for (String[] field : fields) {
			// A null value becomes an empty part, so every field name is present in each request.
			builder.addTextBody(field[0], field[1] == null ? "" : field[1], text);
		}
		InputStream image = CardHolderInfo.getImageStream();
		if (image != null) {
			// An earlier preview may have read the stream already.
			image.reset();
			// The photo is read fully into memory in 8 KB chunks before it is attached as one byte
			// array.
			ByteArrayOutputStream photo = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = image.read(buffer)) != -1) {
				photo.write(buffer, 0, n);
			}
			// A stream that yields no bytes adds no CustomPhoto part at all, so the server sees
			// the same request as for a card without a photo.
			if (photo.size() > 0) {
				builder.addBinaryBody("CustomPhoto", photo.toByteArray(), ContentType.create("image/jpeg"), "photo.jpg");
			}
		}
		HttpPost post = new HttpPost(BaseURL.HTTP + action);
		post.setEntity(builder.build());
		// The body is returned whatever the HTTP status code is.
		return body(new DefaultHttpClient().execute(post));
	}

	private static String body(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		// EntityUtils uses the charset the response declares and falls back to UTF-8 only when
		// none is given; a response with no entity yields "".
		return entity == null ? "" : EntityUtils.toString(entity, Consts.UTF_8);
	}
}
