/*
 * Calls the library's web app, Stripe and YouTube services directly, with no screen involved,
 * against the shared server data, and also tests JsonDateDeserializer on its own. Each service
 * call returns a bolts Task. The result and error helpers wait on that task through
 * TestServer.waitFor, then either unwrap its value or hand back its fault message. In errorPaths
 * the steps depend on their order: the server and the base endpoint are changed only after the
 * calls that need them.
 */
package com.welletia.churchapplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welletia.churchapplibrary.deserializer.JsonDateDeserializer;
import com.welletia.churchapplibrary.webapp.model.CalendarEvent;
import com.welletia.churchapplibrary.webapp.service.CalendarEventService;
import com.welletia.churchapplibrary.webapp.service.CampusService;
import com.welletia.churchapplibrary.webapp.service.ImageService;
import com.welletia.churchapplibrary.webapp.service.MemberMessageService;
import com.welletia.churchapplibrary.webapp.service.PushNotificationService;
import com.welletia.churchapplibrary.webapp.service.WelletiaYoutubeService;
import com.welletia.churchapplibrary.webapp.service.giving.SecureGiveService;
import com.welletia.churchapplibrary.webapp.service.giving.StripeService;
import com.welletia.churchapplibrary.youtube.model.HistorySearchResponse;
import com.welletia.churchapplibrary.youtube.service.YoutubeService;
import com.welletia.thelordshouse.TestServer;

import java.io.IOException;
import java.util.List;

import bolts.Task;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

import stubserver.StubServer;

/** The library's calls as a caller makes them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Waits until the task completes, then rethrows any fault as an AssertionError that carries
     * the task's exception. A failed call therefore fails the test with its cause instead of
     * passing on a missing result.
     */
    private static <T> T result(Task<T> task) throws InterruptedException {
        TestServer.waitFor(task::isCompleted);
        if (task.isFaulted()) {
            throw new AssertionError(task.getError());
        }
        return task.getResult();
    }

    /**
     * Counterpart of result for calls that are expected to fail. It asserts that the task faulted
     * and returns only the exception's message, which the tests match by a prefix such as "Error
     * code: 401".
     */
    private static String error(Task<?> task) throws InterruptedException {
        TestServer.waitFor(task::isCompleted);
        assertTrue(task.isFaulted());
        return task.getError().getMessage();
    }

    @Test
    public void webAppCallsGiveTheServersData() throws Exception {
        StubServer server = TestServer.useShared();

        List<CalendarEvent> events = result(new CalendarEventService().getCalendarEvents());
        assertEquals(3, events.size());
        // ZonedDateTime equality compares the offset as well as the instant. This passes only if
        // the parsed start keeps its -06:00 offset instead of being converted.
        assertEquals(ZonedDateTime.parse("2035-03-02T08:00:00-06:00"), events.get(2).startDateTime);
        assertEquals("Illinois", events.get(2).location.state.name);
        // The future list keeps two of the three events, so one is dropped, and its first entry
        // must start after the current time.
        List<CalendarEvent> future = result(new CalendarEventService().getFutureCalendarEvents());
        assertEquals(2, future.size());
        assertTrue(future.get(0).startDateTime.isAfter(ZonedDateTime.now()));

        assertEquals("5555550100", result(new CampusService().getCampuses()).get(0).getPhone());
        // absolutePath is compared with server.url() plus the media path, so it must be built on
        // whatever address the server is running at.
        assertEquals(server.url() + "media/bulletin-welcome.png", result(new ImageService().getImages()).get(0).absolutePath.toString());
        assertEquals("https://www.thelordshouse.org/christmas", result(new PushNotificationService().getPushNotifications()).get(1).url);
        // registerDevice returns a JSON object, and the registration_id it echoes shows that the
        // token reached the server.
        assertEquals("token-1", result(new PushNotificationService().registerDevice("token-1")).get("registration_id").getAsString());
        assertEquals("MISSIONS", result(new SecureGiveService().getSecureGiveTextGivingObjects()).get(1).keyword);
        assertEquals("UUthelordshouse", result(new WelletiaYoutubeService().getYoutubeStreamDetail()).get(0).getPlaylistId());

        // sendMessage gives back nothing worth checking. The last entry of server.messages() shows
        // what the server received, here its topic.
        result(new MemberMessageService().sendMessage("ann@example.com", "Ann", "Lee", "5555550123", "Hello", "Sermon Quiz"));
        assertEquals("Sermon Quiz", server.messages().get(server.messages().size() - 1).get("topic").getAsString());
    }

    @Test
    public void stripeCallsKeepTheServersFieldsAndTheChargeIsUnpaid() throws Exception {
        TestServer.useShared();
        StripeService stripe = new StripeService();

        // The Stripe calls return bodies whose string() text is searched, not parsed models.
        assertTrue(result(stripe.getStripeGivingCategories()).string().contains("Building Fund"));
        String customer = result(stripe.createWelletiaStripeCustomer("bo@example.com", "Bo", "Diaz", "secret")).string();
        // The created customer must echo both names and must not contain the password that was
        // sent. The customer text is the assertion message, so a failure shows the body.
        assertTrue(customer, customer.contains("\"first_name\":\"Bo\"") && customer.contains("\"last_name\":\"Diaz\"") && !customer.contains("secret"));
        // The id the server assigned to the customer is reused below for the login and source
        // calls.
        String customerId = new Gson().fromJson(customer, com.google.gson.JsonObject.class).get("id").getAsString();

        assertTrue(result(stripe.stripeCustomerLogin("bo@example.com", "secret")).string().contains(customerId));
        // A wrong password faults the task with a 401 message instead of returning a body.
        assertTrue(error(stripe.stripeCustomerLogin("bo@example.com", "wrong")).startsWith("Error code: 401"));
        assertTrue(result(stripe.createSource(customerId, "tok_visa")).string().contains("tok_visa"));
        assertTrue(error(stripe.createSource("cus_unknown", "tok_visa")).startsWith("Error code: 404"));
        // Even for a known customer with a card token, the charge faults with 402, which is the
        // unpaid outcome the test name refers to.
        assertTrue(error(stripe.createCharge(customerId, "25.00", "general", "Tithe", "tok_visa")).startsWith("Error code: 402"));
    }

    @Test
    public void youtubeCallsGiveTheLiveVideoAndTheNewestOfThePlaylist() throws Exception {
        TestServer.useShared();
        // YoutubeService takes the application context and an API key. A second instance below
        // with a null key must fail with a message about a missing valid API key.
        YoutubeService youtube = new YoutubeService(RuntimeEnvironment.getApplication(), "key");

        // A channel with a live broadcast yields its video id. An unknown channel yields an empty
        // items list, not a fault.
        assertEquals("liveSunday01", result(youtube.getLiveBroadcastList("UCthelordshouse")).items.get(0).videoIdentifier.id);
        assertTrue(result(youtube.getLiveBroadcastList("UCnobody")).items.isEmpty());
        // Asking for 2 items of the playlist returns exactly two, with the newest first.
        HistorySearchResponse history = result(youtube.getVideoHistoryList("UUthelordshouse", 2));
        assertEquals(2, history.items.size());
        assertEquals("pastSermon02", history.items.get(0).snippet.resourceId.videoId);
        assertTrue(error(new YoutubeService(RuntimeEnvironment.getApplication(), null).getVideoHistoryList("UUthelordshouse", 2)).contains("missing a valid API key"));
    }

    @Test
    public void errorPaths() throws Exception {
        TestServer.useShared();
        // A message with empty email and phone fields is refused with a 400 message.
        assertTrue(error(new MemberMessageService().sendMessage("", "Ann", "Lee", "", "Hello", "Prayer Request")).startsWith("Error code: 400"));

        // A server that is started and stopped at once leaves nothing listening. The next call
        // therefore fails in transport, and the fault's cause is an IOException.
        TestServer.use("{}").stop();
        Task<?> noServer = new CampusService().getCampuses();
        error(noServer);
        assertTrue(noServer.getError().getCause() instanceof IOException);

        // With baseEndpoint cleared, getCampuses throws synchronously instead of returning a
        // faulted task, and the message names the field.
        WelletiaLibraryApplication.baseEndpoint = null;
        try {
            new CampusService().getCampuses();
            fail("a missing baseEndpoint is refused");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("baseEndpoint"));
        }
    }

    @Test
    public void datesWithAnOffsetOrZ() {
        // Registering the deserializer for ZonedDateTime lets Gson parse quoted ISO strings that
        // carry either a numeric offset or Z.
        Gson gson = new GsonBuilder().registerTypeAdapter(ZonedDateTime.class, new JsonDateDeserializer()).create();
        ZonedDateTime offset = gson.fromJson("\"2035-03-02T08:00:00-06:00\"", ZonedDateTime.class);
        assertEquals(ZoneOffset.ofHours(-6), offset.getOffset());
        // 08:00 at -06:00 is 08 + 6 = 14:00 in UTC, which shows that the instant is kept along
        // with the offset.
        assertEquals(14, offset.withZoneSameInstant(ZoneOffset.UTC).getHour());
        assertEquals(ZoneOffset.UTC, gson.fromJson("\"2026-12-01T12:30:00Z\"", ZonedDateTime.class).getOffset());
    }
}
