// Stands in for the backend's scripts and database: users, notes, cards, credits, calendar events and the
// Graph stand-in's data, held in memory over the fixed catalogue of backend-data.txt. Served by BackendServer.
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static backend.BackendServer.esc;
import static backend.BackendServer.html;
import static backend.BackendServer.json;

public class Backend {
	public static class User {
		public final String id;
		public String first, last, email, password, phone, company, position, street, city, state, zip, heardAbout;
		public String udid = "", channel = "";
		public int credits;

		User(String id) {
			this.id = id;
		}
	}

	static class Note {
		String id, text, owner;
	}

	static class SentNote {
		String id, user, noteId, text, with, recipient, time;
	}

	static class Card {
		String id, title;
		int front, back;
	}

	static class SentCard {
		String id, user, time = "", viewed = "";
		Map<String, String> f;
		byte[] photo;
		boolean sent;
		int views;

		String v(String k) {
			return f.getOrDefault(k, "");
		}

		boolean printed() {
			return v("CardType").equals("2");
		}
	}

	static class Event {
		String id, user, title, notes, recurring;
		LocalDate date;
	}

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MMMM d yyyy", Locale.ENGLISH);
	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final int DATES_PAGE = 10;

	private final String host, base, graph;
	private final Map<String, Integer> seq = new HashMap<>();
	private final List<String[]> howHeard = new ArrayList<>(), rotating = new ArrayList<>(), resources = new ArrayList<>(),
			friends = new ArrayList<>(), albums = new ArrayList<>(), photos = new ArrayList<>();
	private final List<Card> cards = new ArrayList<>();
	private final List<String> about = new ArrayList<>();
	private String[] fbUser;
	final Map<String, User> users = new LinkedHashMap<>();
	final List<Note> notes = new ArrayList<>();
	final List<SentNote> sentNotes = new ArrayList<>();
	final Map<String, SentCard> sentCards = new LinkedHashMap<>();
	final List<Event> events = new ArrayList<>();
	final List<String> outbox = new ArrayList<>();
	final List<String[]> feed = new ArrayList<>();

	Backend(String host, List<String> data) {
		this.host = host;
		base = host + "/apps/app/";
		graph = host + "/graph/";
		for (String line : data) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			String[] rest = Arrays.copyOfRange(f, 1, f.length);
			switch (f[0]) {
			case "HOWHEARD": howHeard.add(rest); break;
			case "ROTATING": rotating.add(rest); break;
			case "RESOURCE": resources.add(rest); break;
			case "ABOUT": about.add(f[1]); break;
			case "FBUSER": fbUser = rest; break;
			case "FBFRIEND": friends.add(rest); break;
			case "FBALBUM": albums.add(rest); break;
			case "FBPHOTO": photos.add(rest); break;
			case "CARD":
				Card c = new Card();
				c.id = f[1];
				c.title = f[2];
				c.front = Integer.parseInt(f[3], 16);
				c.back = Integer.parseInt(f[4], 16);
				cards.add(c);
				break;
			case "NOTE":
				Note n = new Note();
				n.id = next("note");
				n.text = f[1];
				notes.add(n);
				break;
			case "DATE":
				LocalDate today = LocalDate.now();
				Event e = new Event();
				e.id = next("event");
				e.date = f[1].matches("[+-]\\d+") ? today.plusDays(Integer.parseInt(f[1].replace("+", "")))
						: LocalDate.of(today.getYear(), Integer.parseInt(f[1].substring(0, 2)), Integer.parseInt(f[1].substring(3)));
				e.title = f[2];
				e.notes = f[3];
				e.recurring = f[4];
				events.add(e);
				break;
			default: throw new IllegalArgumentException("backend-data.txt: " + line);
			}
		}
	}

	private String next(String kind) {
		return String.valueOf(seq.merge(kind, 1, Integer::sum));
	}

	User byEmail(String email) {
		for (User u : users.values())
			if (u.email.equalsIgnoreCase(email.trim()))
				return u;
		return null;
	}

	private static String v(Map<String, String> p, String k) {
		return p.getOrDefault(k, "");
	}

	private static int num(Map<String, String> p, String k, int def) {
		try {
			return Integer.parseInt(v(p, k));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static List<Object> arr(Object... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	private static BackendServer.Reply yes(String message, Object... extra) {
		Map<String, Object> m = obj("Successfull", "Yes", "ConfirmationMessage", message);
		m.putAll(obj(extra));
		return json(arr(m));
	}

	private static BackendServer.Reply no(String message) {
		return json(arr(obj("Successfull", "No", "ErrorMessage", message)));
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static <T> List<Object> rows(List<T> items, Function<T, Object> row) {
		List<Object> out = new ArrayList<>();
		for (T t : items)
			out.add(row.apply(t));
		return out;
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), Math.max(0, page - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	private static String pages(int total, int size) {
		return String.valueOf((total + size - 1) / size);
	}

	/** ViewType All|Name|Email|Date picks the field SearchTerm filters and the order (fields: name, email, date, others). */
	private static <T> List<T> view(List<T> items, Map<String, String> p, Function<T, String[]> fields) {
		String type = v(p, "ViewType"), term = v(p, "SearchTerm").toLowerCase();
		int k = type.equalsIgnoreCase("Name") ? 0 : type.equalsIgnoreCase("Email") ? 1 : type.equalsIgnoreCase("Date") ? 2 : -1;
		List<T> out = new ArrayList<>();
		for (T t : items) {
			String[] f = fields.apply(t);
			if ((k < 0 ? String.join("\n", f) : f[k]).toLowerCase().contains(term))
				out.add(t);
		}
		Collections.reverse(out);
		if (k == 0 || k == 1)
			out.sort(Comparator.comparing((T t) -> fields.apply(t)[k].toLowerCase()));
		else
			out.sort(Comparator.comparing((T t) -> fields.apply(t)[2]).reversed());
		return out;
	}

	BackendServer.Reply script(String name, Map<String, String> p, Map<String, byte[]> files) {
		User u = users.get(v(p, "UserID"));
		switch (name) {
		case "register.php": return register(p);
		case "login.php": return login(p);
		case "useraccount.php":
			return u == null ? json(arr(obj("Successfull", "0", "ErrorMessage", "Please log in first"))) : json(arr(profile(u, "1")));
		case "useraccountupdate.php": return updateAccount(u, p);
		case "logout.php":
			if (u != null && u.udid.equals(v(p, "UDID"))) {
				u.udid = "";
				u.channel = "";
			}
			return json(arr(obj("Successfull", "Yes", "ConfirmationMessage", "You have been logged out")));
		case "forgotpassword.php": return forgotPassword(p);
		case "howheard.php": return json(rows(howHeard, h -> obj("Success", "1", "HowHeardID", h[0], "HowHeardText", h[1])));
		case "updatechannel.php":
			if (u == null || v(p, "ChannelID").isEmpty())
				return json(obj("Success", "0"));
			u.channel = v(p, "ChannelID");
			u.udid = v(p, "UDID");
			return json(obj("Success", "1"));
		case "about.php": return json(arr(obj("AboutURL", base + "about.html")));
		case "about.html":
			StringBuilder sb = new StringBuilder();
			for (String para : about)
				sb.append("<p>").append(esc(para)).append("</p>");
			return html("About", sb.toString());
		case "rotatingcards.php":
			return json(rows(rotating, r -> obj("ID", r[0], "CardID", r[1], "CardType", r[2], "CatdTitle", card(r[1]).title,
					"CardFront", art(card(r[1]), "front"))));
		case "recognitionresources.php":
			return json(rows(resources, r -> obj("ResourceID", r[0], "ButtonText", r[1], "ButtonURL", base + "resource.php?ResourceID=" + r[0])));
		case "resource.php":
			for (String[] r : resources)
				if (r[0].equals(v(p, "ResourceID")))
					return html(r[1], r[2]);
			return BackendServer.notFound();
		case "notes.php":
			List<Note> mine = new ArrayList<>();
			for (Note n : notes)
				if (n.owner == null || u != null && n.owner.equals(u.id))
					mine.add(n);
			return json(rows(mine, n -> obj("NoteID", n.id, "NoteText", n.text, "UserNote", n.owner == null ? "0" : "1")));
		case "addnote.php":
			if (u == null)
				return no("Please log in to add your own notes.");
			if (v(p, "UserNote").isEmpty())
				return no("Please enter a note.");
			Note n = new Note();
			n.id = next("note");
			n.text = v(p, "UserNote");
			n.owner = u.id;
			notes.add(n);
			return yes("Your note has been added.", "NoteID", n.id);
		case "deletenote.php": return deleteNote(u, p);
		case "sendnote.php": return sendNote(u, p);
		case "sentnotes.php":
			List<SentNote> sent = new ArrayList<>();
			for (SentNote s : sentNotes)
				if (u != null && s.user.equals(u.id))
					sent.add(s);
			return json(rows(view(sent, p, s -> new String[] { s.recipient, "", s.time, s.text, s.with }), this::sentNoteRow));
		case "sentnote.php":
			for (SentNote s : sentNotes)
				if (u != null && s.user.equals(u.id) && s.id.equals(v(p, "SentNoteID")))
					return json(arr(sentNoteRow(s)));
			return no("Sent note not found.");
		case "cardlist.php":
			int size = num(p, "Pull", 6);
			return json(arr(obj("TotalCards", cards.size(), "TotalSkips", pages(cards.size(), size),
					"Cards", rows(page(cards, num(p, "Skip", 1), size), c -> obj("CardID", c.id, "CardTitle", c.title,
							"CardFront", art(c, "front"), "CardBack", art(c, "back"))))));
		case "cardfront.php": return json(rows(cards, c -> obj("CardID", c.id, "CardTitle", c.title, "CardFront", art(c, "front"))));
		case "cardinfo.php":
			Card c = card(v(p, "CardID"));
			return json(c == null ? arr() : arr(obj("CardID", c.id, "CardTitle", c.title, "CardFront", art(c, "front"), "CardBack", art(c, "back"))));
		case "previewcard.php":
		case "sendcard.php": return upload(u, p, files);
		case "cards/preview.php": return preview(sentCards.get(v(p, "MessageID")));
		case "cardconfirminfo.php":
			SentCard sc = own(u, p, false);
			if (sc == null)
				return no("Card not found.");
			return json(arr(obj("CardInfo", arr(obj("ExpectedDDate", sc.printed() ? LocalDate.now().plusDays(5).format(DAY) : "null",
					"CardFront", front(sc), "CardBack", sc.photo != null ? photo(sc) : back(sc))))));
		case "cardconfirm.php": return confirm(u, own(u, p, false));
		case "creditcheck.php": return json(arr(obj("Credits", u == null ? 0 : u.credits)));
		case "addcredits.php":
			return html("Add credits", u == null ? "<p>Please log in to the app first.</p>"
					: "<p>Account: " + esc(u.email) + "</p><p>Available credits: " + u.credits + "</p>"
							+ "<p>Buying credits is a billing service that is not available here. Payment status: unpaid. No credits were added.</p>");
		case "usercardssent.php":
			List<SentCard> cs = sentOf(u, v(p, "CardType"));
			Collections.reverse(cs);
			int pull = num(p, "Pull", 6);
			return json(arr(obj("TotalCards", cs.size(), "TotalSkips", pages(cs.size(), pull), "Cards", rows(page(cs, num(p, "Skip", 1), pull), s -> {
				Map<String, Object> m = sentCardRow(s);
				m.put("CardFront", front(s));
				return m;
			}))));
		case "sentcards.php":
			return json(rows(view(sentOf(u, v(p, "CardType")), p, s -> new String[] { s.v("RecipientName"), s.v("RecipientEmail"), s.time,
					title(s), s.v("Message"), s.v("SenderName") }), this::sentCardRow));
		case "sentcard.php":
			sc = own(u, p, true);
			if (sc == null)
				return no("Card not found.");
			Map<String, Object> m = sentCardRow(sc);
			m.putAll(obj("CardFront", front(sc), "CardBack", back(sc), "RecipientStreet", sc.v("RecipientStreet"), "RecipientCity",
					sc.v("RecipientCity"), "RecipientState", sc.v("RecipientState"), "RecipientZip", sc.v("RecipientZip"), "Message",
					sc.v("Message"), "CustomPhoto", photo(sc), "DateViewed", sc.viewed, "TotalViews", sc.views));
			return json(arr(m));
		case "export.php": return export(u);
		case "calendarhome.php": return calendarHome();
		case "mydates.php":
			List<Event> own = new ArrayList<>();
			for (Event e : events)
				if (u != null && u.id.equals(e.user))
					own.add(e);
			return json(eventRows(own));
		case "searchdates.php":
			List<Event> found = new ArrayList<>();
			String term = v(p, "SearchTerm").toLowerCase();
			for (Event e : visible(u))
				if ((e.title + "\n" + e.notes).toLowerCase().contains(term))
					found.add(e);
			return json(eventRows(found));
		case "alldates.php":
			List<Event> all = sorted(visible(u));
			return json(arr(obj("TotalEvents", all.size(), "TotalSkips", pages(all.size(), DATES_PAGE),
					"Events", eventRows(page(all, num(p, "Skip", 1), DATES_PAGE)))));
		case "specificdate.php":
			LocalDate day = parseDate(v(p, "DatePicked"));
			List<Object> on = new ArrayList<>();
			for (Event e : sorted(visible(u)))
				if (day != null && occurs(e, day))
					on.add(obj("EventID", e.id, "EventTitle", e.title, "EventDate", day.format(DAY)));
			return json(on);
		case "addcalendar.php": return addEvent(u, p);
		case "eventinfo.php":
			for (Event e : visible(u))
				if (e.id.equals(v(p, "EventID")))
					return json(arr(obj("EventID", e.id, "EventTitle", e.title, "EventDate", shown(e).format(DAY), "userEvent",
							e.user == null ? "0" : "1", "Recurring", e.recurring, "EventNotes", e.notes)));
			return no("Event not found.");
		case "deleteevent.php":
			for (Event e : visible(u))
				if (e.id.equals(v(p, "EventID"))) {
					if (e.user == null)
						return no("Recognition dates of the calendar can't be deleted.");
					events.remove(e);
					return yes("The event has been deleted.");
				}
			return no("Event not found.");
		default: return BackendServer.notFound();
		}
	}

	// ---- account

	private Map<String, Object> profile(User u, String flag) {
		return obj("Successfull", flag, "UserID", u.id, "UserFirstName", u.first, "UserLastName", u.last, "UserEmailAddress", u.email,
				"UserPhone", u.phone, "Company", u.company, "Position", u.position, "UserStreet", u.street, "UserCity", u.city,
				"UserState", u.state, "UserZip", u.zip, "heardAbout", u.heardAbout);
	}

	/** The first problem with the account fields, or null. */
	private String check(User self, Map<String, String> p, String... required) {
		for (String k : required)
			if (v(p, k).isEmpty())
				return "Please fill in " + k.replace("User", "").replaceAll("([a-z])([A-Z])", "$1 $2").toLowerCase() + ".";
		if (!v(p, "UserEmailAddress").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			return "Please enter a valid e-mail address.";
		if (!v(p, "Password").equals(v(p, "Password2")))
			return "The passwords do not match.";
		User other = byEmail(v(p, "UserEmailAddress"));
		if (other != null && other != self)
			return "This e-mail address is already registered.";
		return null;
	}

	private void fill(User u, Map<String, String> p) {
		u.first = v(p, "UserFirstName");
		u.last = v(p, "UserLastName");
		u.phone = v(p, "UserPhone");
		u.email = v(p, "UserEmailAddress");
		u.company = v(p, "UserCompany");
		u.position = v(p, "UserPosition");
		u.street = v(p, "UserStreetAddress");
		u.city = v(p, "UserCity");
		u.state = v(p, "UserState");
		u.zip = v(p, "UserZip");
		u.heardAbout = v(p, "HowHeard");
		if (!v(p, "Password").isEmpty())
			u.password = v(p, "Password");
	}

	private BackendServer.Reply register(Map<String, String> p) {
		String problem = check(null, p, "UserFirstName", "UserLastName", "UserEmailAddress", "Password", "UserPhone");
		if (problem != null)
			return no(problem);
		User u = new User(next("user"));
		fill(u, p);
		users.put(u.id, u);
		return yes("You are registered. Please log in.");
	}

	private BackendServer.Reply login(Map<String, String> p) {
		User u = byEmail(v(p, "EmailAddress"));
		if (u == null || !u.password.equals(v(p, "Password")))
			return json(arr(obj("Successfull", "0", "ErrorMessage", "Invalid e-mail address or password.")));
		u.udid = v(p, "UDID");
		return json(arr(profile(u, "1")));
	}

	private BackendServer.Reply updateAccount(User u, Map<String, String> p) {
		String problem = u == null ? "Please log in first." : check(u, p, "UserFirstName", "UserLastName", "UserEmailAddress");
		if (problem != null)
			return json(arr(obj("Successfull", "0", "ErrorMessage", problem)));
		fill(u, p);
		return json(arr(profile(u, "1")));
	}

	private BackendServer.Reply forgotPassword(Map<String, String> p) {
		String email = v(p, "EmailAddress"), phone = v(p, "Phone").replaceAll("\\D", "");
		for (User u : users.values())
			if (!email.isEmpty() ? u.email.equalsIgnoreCase(email) : !phone.isEmpty() && u.phone.replaceAll("\\D", "").equals(phone)) {
				outbox.add("To: " + u.email + "\nSubject: Your password\n\nYour password is: " + u.password);
				return yes(u.email);
			}
		return no("No account found for that e-mail address or phone number.");
	}

	// ---- notes

	private BackendServer.Reply deleteNote(User u, Map<String, String> p) {
		for (Note n : notes)
			if (n.id.equals(v(p, "NoteID")) && (n.owner == null || u != null && n.owner.equals(u.id))) {
				if (n.owner == null)
					return no("Stock notes can't be deleted.");
				notes.remove(n);
				return yes("Your note has been deleted.");
			}
		return no("Note not found.");
	}

	private BackendServer.Reply sendNote(User u, Map<String, String> p) {
		if (u == null)
			return no("Please log in.");
		for (Note n : notes)
			if (n.id.equals(v(p, "NoteID")) && (n.owner == null || n.owner.equals(u.id))) {
				SentNote s = new SentNote();
				s.id = next("sentnote");
				s.user = u.id;
				s.noteId = n.id;
				s.text = n.text;
				s.with = v(p, "SentWith");
				s.recipient = v(p, "Recipient");
				s.time = now();
				sentNotes.add(s);
				return yes("The note has been recorded.", "SentNoteID", s.id);
			}
		return no("Note not found.");
	}

	private Map<String, Object> sentNoteRow(SentNote s) {
		return obj("SentNoteID", s.id, "NoteID", s.noteId, "SentTime", s.time, "NoteText", s.text, "RecipientEmail", "", "Recipient",
				s.recipient, "SentWith", s.with);
	}

	// ---- cards

	private Card card(String id) {
		for (Card c : cards)
			if (c.id.equals(id))
				return c;
		return null;
	}

	private String art(Card c, String side) {
		return host + "/images/card" + c.id + "-" + side + ".png";
	}

	private String title(SentCard s) {
		Card c = card(s.v("CardID"));
		return c != null ? c.title : s.v("CardTitle");
	}

	private String front(SentCard s) {
		Card c = card(s.v("CardID"));
		return c != null ? art(c, "front") : s.v("CardFront");
	}

	private String back(SentCard s) {
		Card c = card(s.v("CardID"));
		return c != null ? art(c, "back") : s.v("CardBack");
	}

	private String photo(SentCard s) {
		return s.photo == null ? "" : host + "/images/photo" + s.id + ".jpg";
	}

	private SentCard own(User u, Map<String, String> p, boolean sentOnly) {
		SentCard s = sentCards.get(v(p, "SentCardID"));
		return s != null && u != null && s.user.equals(u.id) && (s.sent || !sentOnly) ? s : null;
	}

	private List<SentCard> sentOf(User u, String type) {
		List<SentCard> out = new ArrayList<>();
		for (SentCard s : sentCards.values())
			if (u != null && s.user.equals(u.id) && s.sent && (type.isEmpty() || s.v("CardType").equals(type)))
				out.add(s);
		return out;
	}

	private Map<String, Object> sentCardRow(SentCard s) {
		return obj("CardID", s.v("CardID"), "CardTitle", title(s), "SentCardID", s.id, "RecipientName", s.v("RecipientName"),
				"RecipientEmail", s.v("RecipientEmail"), "SenderName", s.v("SenderName"), "SenderEmail", s.v("SenderEmail"), "CardSent", s.time);
	}

	/** previewcard.php and sendcard.php: a new draft, or an update of the user's draft named by SentCardID. */
	private BackendServer.Reply upload(User u, Map<String, String> p, Map<String, byte[]> files) {
		if (u == null)
			return json(arr(obj("SentCardID", "", "ErrorMessage", "Please log in.")));
		SentCard s = sentCards.get(v(p, "SentCardID"));
		if (s == null || !s.user.equals(u.id) || s.sent) {
			s = new SentCard();
			s.id = next("sentcard");
			s.user = u.id;
			sentCards.put(s.id, s);
		}
		s.f = new HashMap<>(p);
		byte[] photo = files.get("CustomPhoto");
		if (photo != null && photo.length > 0)
			s.photo = photo;
		return json(arr(obj("SentCardID", s.id)));
	}

	private BackendServer.Reply preview(SentCard s) {
		if (s == null)
			return html("Card not found", "<p>There is no card with this number.</p>");
		if (s.sent) {
			s.views++;
			s.viewed = now();
		}
		String address = s.printed() ? esc(s.v("RecipientStreet")) + "<br>" + esc(s.v("RecipientCity")) + ", " + esc(s.v("RecipientState"))
				+ " " + esc(s.v("RecipientZip")) : esc(s.v("RecipientEmail"));
		return html(title(s), "<p><img src=\"" + front(s) + "\" width=\"240\"> <img src=\"" + (s.photo != null ? photo(s) : back(s))
				+ "\" width=\"240\"></p><p>To: " + esc(s.v("RecipientName")) + "<br>" + address + "</p><p>" + esc(s.v("Message"))
				+ "</p><p>From: " + esc(s.v("SenderName")) + "</p>");
	}

	private BackendServer.Reply confirm(User u, SentCard s) {
		if (s == null)
			return no("Card not found.");
		if (s.sent)
			return no("This card has already been sent.");
		if (s.printed()) {
			if (s.v("RecipientName").isEmpty() || s.v("RecipientStreet").isEmpty() || s.v("RecipientCity").isEmpty() || s.v("RecipientZip").isEmpty())
				return no("Please enter the recipient's name and full address.");
			if (u.credits < 1)
				return no("You have no credits left. Please add credits to send printed cards.");
			u.credits--;
		} else if (!s.v("RecipientEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return no("Please enter the recipient's e-mail address.");
		}
		s.sent = true;
		s.time = now();
		if (s.printed())
			return yes("Your printed card has been ordered. Credits left: " + u.credits + ".");
		outbox.add("To: " + s.v("RecipientEmail") + "\nSubject: " + s.v("SenderName") + " sent you an eCard\n\n" + s.v("Message")
				+ "\nView it at " + base + "cards/preview.php?MessageID=" + s.id);
		return yes("Your eCard has been sent to " + s.v("RecipientEmail") + ".");
	}

	private BackendServer.Reply export(User u) {
		if (u == null)
			return no("Please log in.");
		StringBuilder csv = new StringBuilder("Type,Sent,Recipient,Email,Sent with,Text\n");
		for (SentNote s : sentNotes)
			if (s.user.equals(u.id))
				csv.append(csv("Note", s.time, s.recipient, "", s.with, s.text));
		for (SentCard s : sentOf(u, ""))
			csv.append(csv(s.printed() ? "Printed card" : "eCard", s.time, s.v("RecipientName"), s.v("RecipientEmail"), title(s), s.v("Message")));
		outbox.add("To: " + u.email + "\nSubject: Your export\n\n" + csv);
		return yes("Your sent notes and cards have been e-mailed to " + u.email + ".");
	}

	private static String csv(String... fields) {
		StringBuilder sb = new StringBuilder();
		for (String f : fields)
			sb.append(sb.length() == 0 ? "" : ",").append('"').append(f.replace("\"", "\"\"")).append('"');
		return sb.append('\n').toString();
	}

	BackendServer.Reply image(String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("card(\\w+)-(front|back)\\.png").matcher(name);
		if (m.matches() && card(m.group(1)) != null)
			return new BackendServer.Reply("image/png", BackendServer.png(240, 336, m.group(2).equals("front") ? card(m.group(1)).front
					: card(m.group(1)).back));
		m = java.util.regex.Pattern.compile("photo(\\w+)\\.jpg").matcher(name);
		if (m.matches() && sentCards.containsKey(m.group(1)) && sentCards.get(m.group(1)).photo != null)
			return new BackendServer.Reply("image/jpeg", sentCards.get(m.group(1)).photo);
		return BackendServer.notFound();
	}

	// ---- calendar

	private List<Event> visible(User u) {
		List<Event> out = new ArrayList<>();
		for (Event e : events)
			if (e.user == null || u != null && u.id.equals(e.user))
				out.add(e);
		return out;
	}

	private static boolean occurs(Event e, LocalDate d) {
		if (d.isBefore(e.date))
			return false;
		String r = e.recurring.toLowerCase();
		if (r.contains("dai"))
			return true;
		if (r.contains("week"))
			return d.getDayOfWeek() == e.date.getDayOfWeek();
		if (r.contains("month"))
			return d.getDayOfMonth() == e.date.getDayOfMonth();
		if (r.contains("year") || r.contains("annual"))
			return d.getMonth() == e.date.getMonth() && d.getDayOfMonth() == e.date.getDayOfMonth();
		return d.equals(e.date);
	}

	/** The next occurrence from today on, or the event's own date when there is none. */
	private static LocalDate shown(Event e) {
		LocalDate d = LocalDate.now();
		if (d.isBefore(e.date))
			d = e.date;
		for (int i = 0; i < 366; i++, d = d.plusDays(1))
			if (occurs(e, d))
				return d;
		return e.date;
	}

	private static List<Event> sorted(List<Event> list) {
		list.sort(Comparator.comparing(Backend::shown));
		return list;
	}

	private static List<Object> eventRows(List<Event> list) {
		return rows(sorted(new ArrayList<>(list)), e -> obj("EventID", e.id, "EventTitle", e.title, "EventDate", shown(e).format(DAY)));
	}

	private static LocalDate parseDate(String s) {
		try {
			String[] f = s.split("-");
			return LocalDate.of(Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim()), Integer.parseInt(f[2].trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The current week, Monday to Sunday, with the global dates (the request carries no UserID). */
	private BackendServer.Reply calendarHome() {
		LocalDate today = LocalDate.now(), monday = today.with(DayOfWeek.MONDAY);
		List<Event> global = visible(null);
		Map<String, Object> week = new LinkedHashMap<>();
		for (int i = 0; i < 7; i++) {
			LocalDate d = monday.plusDays(i);
			boolean marked = false;
			for (Event e : global)
				marked |= d.getMonth() == today.getMonth() && occurs(e, d);
			String name = d.getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.ENGLISH);
			week.put(name, String.valueOf(d.getDayOfMonth()));
			week.put("Highlight" + name, marked ? "Yes" : "No");
		}
		List<Event> upcoming = new ArrayList<>();
		for (Event e : sorted(global))
			if (!shown(e).isBefore(today) && upcoming.size() < 10)
				upcoming.add(e);
		return json(arr(obj("MonthTitle", today.format(MONTH), "DayDates", arr(week), "UpcomingEvents", eventRows(upcoming))));
	}

	private BackendServer.Reply addEvent(User u, Map<String, String> p) {
		if (u == null)
			return no("Please log in.");
		LocalDate date = parseDate(v(p, "Date"));
		if (v(p, "Title").isEmpty() || date == null)
			return no("Please enter a title and pick a date.");
		Event e = new Event();
		e.id = next("event");
		e.user = u.id;
		e.title = v(p, "Title");
		e.notes = v(p, "Notes");
		e.date = date;
		e.recurring = v(p, "Recurring");
		events.add(e);
		return yes("This event has been added to your iRecognize.", "Success", "1", "EventID", e.id);
	}

	// ---- Graph stand-in

	BackendServer.Reply graph(String method, String path, Map<String, String> p) {
		String[] s = path.split("/");
		String id = s[0].equals("me") ? fbUser[0] : s[0];
		if (s.length == 1 && s[0].equals("me"))
			return json(obj("id", fbUser[0], "name", fbUser[1]));
		// Any id before friends or albums gets the same lists here, whereas the Graph API answers
		// for the given profile.
		if (s.length == 2 && s[1].equals("friends"))
			return json(obj("data", rows(friends, f -> obj("id", f[0], "name", f[1]))));
		if (s.length == 2 && s[1].equals("albums"))
			return json(obj("data", rows(albums, a -> obj("id", a[0], "name", a[1], "count", albumPhotos(a[0]).size(), "cover_photo", a[2]))));
		// The Graph API rejects an object id that does not exist; here an unknown album id just
		// gives an empty data list.
		if (s.length == 2 && s[1].equals("photos"))
			return json(obj("data", rows(albumPhotos(id), f -> obj("id", f[0], "picture", graph + f[0] + "/picture", "source",
					graph + f[0] + "/picture?type=normal"))));
		// The Graph API's picture edge answers with a redirect to the image; here the PNG bytes
		// come back directly, 480 by 360 for type=normal and 130 by 130 for any other type value.
		if (s.length == 2 && s[1].equals("picture"))
			for (String[] f : photos)
				if (f[0].equals(id)) {
					boolean big = v(p, "type").equals("normal");
					// PNG bytes under a type the JDK's URL.getContent() hands back as the body's stream, as Android's does.
					return new BackendServer.Reply("application/octet-stream", BackendServer.png(big ? 480 : 130, big ? 360 : 130,
							Integer.parseInt(f[2], 16)));
				}
		// The Graph API also reads a feed with GET on this edge; here only POST is handled, and a
		// GET falls through to the unknown-path error below.
		if (s.length == 2 && s[1].equals("feed") && method.equals("POST")) {
			boolean known = id.equals(fbUser[0]);
			for (String[] f : friends)
				known |= f[0].equals(id);
			// The Graph API answers an unknown profile with an error status and an error object
			// that also holds a type and code; this reply sets no status of its own and carries
			// only the message.
			if (!known)
				return json(obj("error", obj("message", "Unknown profile " + id)));
			String post = id + "_" + next("post");
			feed.add(new String[] { post, id, v(p, "message") });
			return json(obj("id", post));
		}
		BackendServer.Reply r = json(obj("error", obj("message", "Unknown path " + path)));
		r.status = 404;
		return r;
	}

	private List<String[]> albumPhotos(String album) {
		List<String[]> out = new ArrayList<>();
		for (String[] f : photos)
			if (f[1].equals(album))
				out.add(f);
		return out;
	}
}
