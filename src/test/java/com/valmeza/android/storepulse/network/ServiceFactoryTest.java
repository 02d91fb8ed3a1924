/*
 * Reads pulse JSON answers with the Gson instance ServiceFactory.gsonFor builds for each response
 * type, and checks both the objects and the fields the deserializers derive. The @Before setup
 * stores the pulse URL, the domain key, the signed-in user's data, the priority list and the
 * default priority, then resets UserSession; the item label, priority level, span label and
 * attachment file URL are built from these values during parsing. Answers with no status, a failed
 * status or a malformed part give a null payload or a null object rather than an exception.
 */
package com.valmeza.android.storepulse.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.storepulse.data.GlobalData;
import com.valmeza.android.storepulse.data.entity.FeedDetail;
import com.valmeza.android.storepulse.data.entity.LeadShipProject;
import com.valmeza.android.storepulse.model.pulse.FeedListResponse;
import com.valmeza.android.storepulse.model.pulse.PageResponse;
import com.valmeza.android.storepulse.model.pulse.status.feed.StatusResponse;
import com.valmeza.android.storepulse.model.response.ResultResponse;
import com.valmeza.android.storepulse.model.session.UserSession;
import com.valmeza.android.storepulse.project.form.data.FormPayload;
import com.valmeza.android.storepulse.project.form.data.attachment.AnswerOption;
import com.valmeza.android.storepulse.project.form.data.question.BaseQuestion;
import com.valmeza.android.storepulse.project.form.data.question.FileQuestion;
import com.valmeza.android.storepulse.project.form.data.question.TextQuestion;
import com.valmeza.android.storepulse.project.form.engine.data.question.NumericQuestion;
import com.valmeza.android.storepulse.project.response.ProjectDetailsResponse;
import com.valmeza.android.storepulse.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Pulse answers read with the Gson ServiceFactory gives each response type. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {

    /**
     * Shared feed item: a title escaped with + and %20, an end time, a CSS string for the title
     * style, type id 7 and priority 2.
     */
    private static final String ITEM = "{\"feedKey\":\"F1\",\"feedTitle\":\"Count+bakery%20stock\",\"displayEndDate\":\"10:00\","
            + "\"feedDescription\":\"desc\",\"feedTypeId\":\"7\",\"priority\":\"2\",\"attachmentCount\":3,\"tags\":[\"Bakery\"],"
            + "\"titleCss\":\"color:#ff0000;font-style:italic\"}";

    private Context context;

    @Before
    public void signedIn() {
        context = RuntimeEnvironment.getApplication();
        AppUtils.setPulseUrl(context, "https://pulse.example/");
        AppUtils.setDomainKey(context, "VALMEZA");
        // The user data is kept as a JSON string under key "2"; its user id and auth token are
        // among the values the attachment URL is built from in the form test.
        GlobalData.getInstance().setString("2", "{\"userData\":{\"userId\":\"amorgan\",\"loginAuthToken\":\"tok\",\"dateFormat\":\"MM/dd/yyyy\"}}");
        // Only priority 1 gets a section of its own, which decides the priority levels checked in
        // the first test.
        GlobalData.getInstance().setString(GlobalData.PRIORITY_LIST, "[{\"priority\":1}]");
        GlobalData.getInstance().setString(GlobalData.DEFAULT_PRIORITY, "3");
        UserSession.reset();
    }

    /**
     * Uses the Gson built for the exact class being read, since each response type gets its own
     * deserializer setup.
     */
    private <T> T read(Class<T> type, String json) {
        return ServiceFactory.gsonFor(context, type).fromJson(json, type);
    }

    @Test
    public void feedAnswersAreFilledByTheItemDeserializer() {
        PageResponse page = read(PageResponse.class,
                "{\"status\":\"OK\",\"response\":{\"feedDetails\":[" + ITEM + ",{\"feedKey\":\"F2\",\"priority\":\"1\"}],"
                        + "\"skipRecords\":20,\"lastFetchTime\":1714550400000}}");
        // The fetch time is beyond the int range and must come back as the same long.
        assertEquals(1714550400000L, page.getPage().getLastFetchTime());
        FeedDetail item = page.getPage().getFeeds().get(0);
        // The title is decoded, with both + and %20 becoming spaces, and the end time is appended
        // after " - ".
        assertEquals("Count bakery stock - 10:00", item.getDisplayLabel());
        // The CSS string is split into its color and font-style values.
        assertEquals("#ff0000", item.getTitleColor());
        assertEquals("italic", item.getTitleFontStyle());
        assertEquals(3, item.getAttachmentCount());
        // priority 2 has no section of its own: the item is shown at the project's default level
        assertEquals("2", item.getPriority());
        assertEquals("3", item.getPriorityLevel());
        // F2 has priority 1, which has its own section, so its level stays null instead of taking
        // the default.
        assertNull(page.getPage().getFeeds().get(1).getPriorityLevel());
        // The span label joins the stored pulse URL with the feed type id 7.
        assertEquals("https://pulse.example/7", item.getSpanLabel());

        // The same item read inside a ResultResponse, or on its own, is filled the same way.
        assertEquals("Count bakery stock - 10:00", read(ResultResponse.class, "{\"status\":\"OK\",\"response\":" + ITEM + "}")
                .getResult().getDisplayLabel());
        assertEquals("F1", read(FeedDetail.class, ITEM).getFeedKey());
        StatusResponse status = read(StatusResponse.class,
                "{\"status\":\"OK\",\"response\":{\"FEED_STATUS\":[{\"key\":\"O\",\"status\":{\"key\":\"O\",\"name\":\"Open\"}}]}}");
        assertEquals("Open", status.getResponse().getFeedStatus().get(0).getStatus().getName());
        assertEquals("OK", read(FeedListResponse.class, "{\"status\":\"OK\",\"response\":{\"projectData\":[" + ITEM + "]}}").getStatus());
    }

    @Test
    public void leadershipAndFormAnswersAreRead() {
        ProjectDetailsResponse report = read(ProjectDetailsResponse.class, "{\"DATA\":{\"projectData\":[{\"projectId\":\"P1\","
                + "\"startDate\":\"05/01/2024\",\"dueDate\":\"\",\"legendId\":\"L1\"}],"
                + "\"legendData\":[{\"legendId\":\"L1\",\"legendText\":\"Late\",\"legendProps\":[{\"M_SPAN\":\"red\"}]}]}}");
        LeadShipProject project = report.getData().getProjectData().get(0);
        // Legend id L1 is looked up in legendData, and the M_SPAN value of its props becomes the
        // project's legend span.
        assertEquals("red", project.getLegendSpan());
        // An empty due date gives dueDateTime 1.
        assertEquals(1, project.dueDateTime);
        // Reading the answer also stores the project in DataFactory's leadership store.
        assertEquals(project, DataFactory.getInstance().getLeadershipStore().getProjects().get(0));

        FormPayload form = read(FormPayload.class, "{\"status\":\"SUCCESS\",\"response\":{\"questionList\":["
                + "{\"questionId\":1,\"questionType\":\"L\"},{\"questionId\":2,\"questionType\":\"N\",\"defaultValue\":\"5\"},"
                + "{\"questionId\":3,\"questionType\":\"F\",\"answerText\":"
                + "\"{\\\"attachmentResponse\\\":[{\\\"key\\\":\\\"shelf.png\\\",\\\"value\\\":\\\"K 1\\\",\\\"type\\\":\\\"F\\\"}]}\"}]}}");
        List<BaseQuestion> questions = form.getFormData().getQuestions();
        // The question type picks the subclass: L gives TextQuestion, N NumericQuestion and F
        // FileQuestion.
        assertTrue(questions.get(0) instanceof TextQuestion);
        assertTrue(questions.get(1) instanceof NumericQuestion);
        // The numeric default value becomes the first answer option.
        assertEquals("5", ((AnswerOption) questions.get(1).getAnswerSet().getResponses().get(0)).getValue());
        assertTrue(questions.get(2) instanceof FileQuestion);
        // The file question's answerText is a JSON string of its own, parsed into attachments
        // whose file URL is built from the pulse URL, the domain key, the file key with its space
        // encoded as +, the session token and the file name.
        String file = questions.get(2).getAttachments().get(0).getFile();
        assertTrue(file, file.startsWith("https://pulse.example/") && file.endsWith("/appView/openAttachment.jsp?domainId=VALMEZA"
                + "&fileSource=QUESTION_RESPONSE&fileKey=K+1&authToken=tok&fileName=shelf.png"));
    }

    @Test
    public void answersWithoutStatusOrMalformedGiveNoData() {
        String noStatus = "{\"response\":{\"feedDetails\":[" + ITEM + "]}}";
        PageResponse page = read(PageResponse.class, noStatus);
        assertNotNull(page);
        // Without a status the wrapper object still exists, but its page is null.
        assertNull(page.getPage());
        assertNull(read(ResultResponse.class, "{\"status\":\"FAILED\",\"response\":" + ITEM + "}").getResult());
        assertNull(read(StatusResponse.class, noStatus).getResponse());
        // In the same case FeedListResponse and FormPayload give no object at all, unlike the
        // other wrappers.
        assertNull(read(FeedListResponse.class, noStatus));
        assertNull(read(FormPayload.class, "{\"response\":{}}"));

        // A string where the feed array belongs gives a null page rather than a parse exception.
        assertNull(read(PageResponse.class, "{\"status\":\"OK\",\"response\":{\"feedDetails\":\"none\"}}").getPage());
        // Clearing the store first makes index 0 below the project from this answer.
        DataFactory.getInstance().getLeadershipStore().clear();
        // Legend id L9 has no entry in legendData, so the span is the empty string, yet the
        // project is still stored.
        assertEquals("", read(ProjectDetailsResponse.class, "{\"DATA\":{\"projectData\":[{\"projectId\":\"P1\",\"legendId\":\"L9\"}],"
                + "\"legendData\":[{\"legendId\":\"L1\",\"legendProps\":[{\"M_SPAN\":\"red\"}]}]}}").getData().getProjectData().get(0).getLegendSpan());
        assertEquals("P1", DataFactory.getInstance().getLeadershipStore().getProjects().get(0).getProjectId());
    }
}
