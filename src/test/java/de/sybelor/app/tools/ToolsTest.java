package de.sybelor.app.tools;

import android.graphics.BitmapFactory;

import com.android.volley.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;

import javax.imageio.ImageIO;

import de.ixvodex.dgri.http.EasyWebClient;
import de.ixvodex.dgri.http.requests.StringRequest;
import de.sybelor.app.BuildConfig;
import de.sybelor.app.R;
import de.sybelor.app.SybelorApplication;
import de.sybelor.app.TestBackend;
import de.sybelor.app.WebActivity;
import de.sybelor.app.backend.ConversationOverviewRequest;
import de.sybelor.app.backend.response.Conversation;
import de.sybelor.app.backend.response.SearchResultResponse;
import de.sybelor.app.backend.response.UserProfile;
import de.sybelor.app.data.UserpanelModel;
import de.sybelor.app.data.enums.Gender;
import de.sybelor.stub.backend.BackendServer;

import static de.sybelor.app.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** JsonParser on the stand-in's answers, the values UserProfile carries, and ScalingUtilities. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private static String send(int method, String url) throws Exception {
        String[] answer = new String[1];
        EasyWebClient.createBuilder(new StringRequest(method, url, r -> answer[0] = r, e -> answer[0] = "error " + e)).execute();
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void ownProfileFromTheBackend() throws Exception {
        WebActivity web = TestBackend.logIn("lena@example.org", "lena1234");
        UserProfile profile = web.getUserProfile();
        assertEquals("Lena", profile.getNickname());
        assertEquals(Gender.FEMALE, profile.getGender());
        // the stand-in counts birthdays in its own time zone
        assertEquals(Period.between(LocalDate.of(1990, 4, 12), LocalDate.now(ZoneId.of("Europe/Berlin"))).getYears(), profile.getAge());
        assertEquals("Hamburg", profile.getCity());
        assertTrue(profile.getFillRate() >= 50 && profile.getFillRate() <= 100);
        assertEquals(profile.getPictureCount(), profile.getUsersPictures().size());
        int main = 0;
        for (UserProfile.Image image : profile.getUsersPictures()) {
            assertTrue(image.url, image.url.endsWith("/LARGE.jpg"));
            main += image.profileImage ? 1 : 0;
            assertTrue(!image.profileImage || image.url.equals(profile.getProfileImageURL()));
        }
        assertEquals(profile.getProfileImageURL() == null ? 0 : 1, main);
        assertEquals(profile.getDatingIdea(), profile.getDatingIdeaObject().getText());
        assertNotNull(profile.getUnapprovedTexts());
    }

    @Test
    public void panelListAndConversationsFromTheBackend() throws Exception {
        BackendServer server = TestBackend.start();
        String email = "panel" + System.nanoTime() + "@example.org", birthday = LocalDate.now().minusYears(30).minusDays(100).toString();
        server.addUser(email, "secret12", "f", "Pia", "1990-01-01");
        String partner = server.addUser("m" + email, "secret12", "m", "Tom", birthday);
        WebActivity web = TestBackend.logIn(email, "secret12");
        String search = send(Request.Method.GET, SybelorApplication.getBackendUrlForResource(R.string.url_search)
                + "?offset=0&resultCount=10&format=MEDIUM");
        SearchResultResponse results = JsonParser.getDefaultGson().fromJson(JsonParser.parseResponse(search), SearchResultResponse.class);
        assertFalse(search, results.getUsers().isEmpty());
        for (UserpanelModel user : results.getUsers()) {
            assertEquals(Gender.MALE, user.getGender());
            assertTrue(user.getAge() >= 18);
            assertTrue(user.getPictureUrl(), user.getPictureUrl().endsWith("/MEDIUM.jpg"));
        }

        send(Request.Method.POST, SybelorApplication.getBackendUrlForResource(R.string.url_smile_user) + "?partnerUuid=" + partner);
        String[] answer = new String[1];
        ConversationOverviewRequest overview = new ConversationOverviewRequest(web, r -> answer[0] = r, null);
        overview.setSort("DATE_DESC");
        overview.setFormat("THUMBNAIL");
        overview.setOffset("0");
        overview.setResultCount("12");
        overview.doRequest();
        waitFor(() -> answer[0] != null);
        Conversation conversation = null;
        for (JsonElement item : JsonParser.parseResponse(answer[0]).getAsJsonObject().getAsJsonArray("list")) {
            Conversation c = JsonParser.parseConversation((JsonObject) item);
            conversation = partner.equals(c.getPartnerUuid()) ? c : conversation;
        }
        assertEquals("Tom", conversation.getNickname());
        assertEquals(Gender.MALE, conversation.getGender());
        assertEquals(30, conversation.getAge());
        assertTrue(conversation.getProfilePictureUrl().endsWith("/THUMBNAIL.jpg"));
        assertTrue(Math.abs(conversation.getConversationLastChange().getTime() - System.currentTimeMillis()) < 60000);
        assertFalse(conversation.getEntries().isEmpty());
    }

    /** Pictures are fitted into the upload box (BuildConfig.MAX_CACHE_SIZE) before they are sent. */
    @Test
    public void picturesAreFittedIntoTheUploadBox() throws Exception {
        int[][] cases = {{3000, 1500, 1024, 512}, {600, 2400, 256, 1024}, {800, 600, 800, 600}};
        for (int[] c : cases) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
            ImageIO.write(new BufferedImage(c[0], c[1], BufferedImage.TYPE_INT_RGB), "png", file);
            new ImagePickUpUtil().resizeImage(file.getPath(), BuildConfig.MAX_CACHE_SIZE);
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            assertEquals(c[2] + "x" + c[3], bounds.outWidth + "x" + bounds.outHeight);
        }
    }
}
