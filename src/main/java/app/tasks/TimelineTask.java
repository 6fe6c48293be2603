/*
 * Loads a member's timeline as XML on a background thread and turns it into a Group tree. It posts
 * the token to the base URL plus the profile_url resource and "MemberTimeline", parses the reply
 * with a DOM parser, and checks the text of the first Result element. When that text equals "True"
 * in any letter case, each RECORD element becomes a child Group filled from its known child tags,
 * under a Group marked as a success. Otherwise a Group marked as a failure carries the first
 * ErrorDesc text. Any exception yields null. The result is given to the listener's onTimeline
 * along with the context.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import app.callbacks.ProfileDataListener;
import app.model.Group;

public class TimelineTask extends AsyncTask<String, Void, Group> {

    private OmatiApp app;
    private Context context;
    private String token;
    private ProfileDataListener listener;


    public TimelineTask(Context context, String token, ProfileDataListener listener) {
        this.context = context;
        this.listener = listener;
        this.token = token;
        // The context is kept for the resource lookup and for the listener callback; the cast
        // throws if the application object is not an OmatiApp.
        app = (OmatiApp) context.getApplicationContext();
    }

    @Override
    protected Group doInBackground(String... strings) {
        try {
            String url = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.profile_url) + "MemberTimeline";

            String xmlResponse = app.getServiceClient().postRequest(token, url);

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Do not let the response pull in external entities
            try {
                // setFeature throws ParserConfigurationException when the parser lacks a feature.
                // The catch lets parsing go on with the parser's default settings instead of
                // failing the request.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // Parser does not support these features
            }
            DocumentBuilder db = factory.newDocumentBuilder();
            // The whole response string is read in memory; malformed XML makes parse throw, and
            // the task returns null.
            InputSource is = new InputSource(new StringReader(xmlResponse));

            Element element = db.parse(is).getDocumentElement();
            // getElementsByTagName searches every descendant of the root in document order, not
            // just direct children, so RECORD elements at any depth become items.
            NodeList records = element.getElementsByTagName("RECORD");
            NodeList resultList = element.getElementsByTagName("Result");

            // The count is taken once; the same list is indexed by position in the loop below.
            int numberOfItems = records.getLength();

            // Read result
            Node result = resultList.item(0);
            String value = null;
            // value stays null when there is no Result element, when it is empty, or when its
            // first child's text is an empty string; each of these goes to the failure branch.
            if (result != null && result.hasChildNodes() && (!result.getFirstChild().getNodeValue().equalsIgnoreCase(""))) {
                value = result.getFirstChild().getNodeValue();
            }

            Group timeline = null;
            // The comparison works even when value is null and ignores case: "true" and "TRUE" are
            // treated as success, while "1" or "yes" are not.
            if ("True".equalsIgnoreCase(value)) {
                timeline = new Group();
                timeline.setSuccess(true);
                ArrayList<Group> list = new ArrayList<>();
                for (int i = 0; i < numberOfItems; i++) {
                    Group item = new Group();
                    Node record = records.item(i);

                    // getChildNodes also returns whitespace text nodes found between tags. Their
                    // node name is "#text", so none of the checks below match them and they are
                    // skipped.
                    NodeList nlChildren = record.getChildNodes();
                    int numberOfchildren = nlChildren.getLength();
                    for (int j = 0; j < numberOfchildren; j++) {
                        Node child = nlChildren.item(j);

                        String tag = child.getNodeName();

                        // Tag names are matched ignoring case, and only the first child node's
                        // value is stored. An empty element has no children and leaves its field
                        // unset. Text split over several nodes, such as text followed by a CDATA
                        // section, keeps only its first part. Every check runs, so a repeated tag
                        // overwrites the earlier value, and unknown tags are ignored.
                        if (tag.equalsIgnoreCase("rw") && child.hasChildNodes()) {
                            item.setRowNumber(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_ID") && child.hasChildNodes()) {
                            item.setTimelineId(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_DATE_YEAR") && child.hasChildNodes()) {
                            item.setDateYear(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_DATE_MONTH") && child.hasChildNodes()) {
                            item.setDateMonth(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_DATE_DAY") && child.hasChildNodes()) {
                            item.setDateDay(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_DESC") && child.hasChildNodes()) {
                            item.setDescription(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("COUNTRY_NAME") && child.hasChildNodes()) {
                            item.setCountryName(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_CITY") && child.hasChildNodes()) {
                            item.setCity(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_LOCATION") && child.hasChildNodes()) {
                            item.setLocation(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("P_AUTO_ID") && child.hasChildNodes()) {
                            item.setPAutoId(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("L_AR") && child.hasChildNodes()) {
                            item.setLabelAr(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_ID1") && child.hasChildNodes()) {
                            item.setTimelineId1(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_COMPANY_NAME") && child.hasChildNodes()) {
                            item.setCompanyName(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_JOB_TITLE") && child.hasChildNodes()) {
                            item.setJobTitle(child.getFirstChild().getNodeValue());
                        }
                        // T_DATE_TYPE does not match T_DATE_TYPE_T, because equalsIgnoreCase
                        // compares the whole name, so the start and end date fields stay separate.
                        if (tag.equalsIgnoreCase("T_DATE_TYPE") && child.hasChildNodes()) {
                            item.setDateType(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("CO_ID") && child.hasChildNodes()) {
                            item.setCompanyId(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("COUNTRY_ID") && child.hasChildNodes()) {
                            item.setCountryId(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("STATE") && child.hasChildNodes()) {
                            item.setState(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_DATE_TYPE_T") && child.hasChildNodes()) {
                            item.setDateTypeTo(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_DATE_YEAR_T") && child.hasChildNodes()) {
                            item.setDateYearTo(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_DATE_MONTH_T") && child.hasChildNodes()) {
                            item.setDateMonthTo(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_DATE_DAY_T") && child.hasChildNodes()) {
                            item.setDateDayTo(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("FIRST_NAME") && child.hasChildNodes()) {
                            item.setFirstName(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("LAST_NAME") && child.hasChildNodes()) {
                            item.setLastName(child.getFirstChild().getNodeValue());
                        }


                        // These tags follow the same rule as above: the first child node's text is
                        // stored only when the element has children.
                        if (tag.equalsIgnoreCase("F_ID") && child.hasChildNodes()) {
                            item.setFId(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("DESC_EN1") && child.hasChildNodes()) {
                            item.setDescEn1(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("L_EN1") && child.hasChildNodes()) {
                            item.setLabelEn1(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("P_F_ID") && child.hasChildNodes()) {
                            item.setPFId(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_SUMMARY") && child.hasChildNodes()) {
                            item.setSummary(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("GENDER_ID") && child.hasChildNodes()) {
                            item.setGenderId(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("L_ID") && child.hasChildNodes()) {
                            item.setLabelId(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("T_UNIT") && child.hasChildNodes()) {
                            item.setUnit(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("DESC_EN2") && child.hasChildNodes()) {
                            item.setDescEn2(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("PDV_REC_ID") && child.hasChildNodes()) {
                            item.setPdvRecId(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("L_EN2") && child.hasChildNodes()) {
                            item.setLabelEn2(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("WEBSITE") && child.hasChildNodes()) {
                            item.setWebsite(child.getFirstChild().getNodeValue());
                        }
                        if (tag.equalsIgnoreCase("CAT_ID") && child.hasChildNodes()) {
                            item.setCategoryId(child.getFirstChild().getNodeValue());
                        }


                    }

                    // Every record gets item type "1", whatever its content.
                    item.setItemType("1");

                    list.add(item); // Save it in a list
                }
                // If the reply had no RECORD elements, the Group is still marked as a success and
                // its children list is empty rather than null.
                timeline.setChildren(list);
            } else {
                // The first ErrorDesc anywhere in the document is used, found the same way as
                // Result.
                Node errorNode = element.getElementsByTagName("ErrorDesc").item(0);

                // The empty-string default means the failure Group's error text is never null,
                // even when the reply has no ErrorDesc.
                String errorText = "";
                if (errorNode != null && errorNode.hasChildNodes() && (!errorNode.getFirstChild().getNodeValue().equalsIgnoreCase(""))) {
                    errorText = errorNode.getFirstChild().getNodeValue();
                }
                timeline = new Group();

                timeline.setSuccess(false);
                timeline.setErrorDesc(errorText);
            }
            return timeline;
        } catch (Exception e) {
            // Network failures, XML parse errors and DOM errors all end here, so callers receive
            // null. This is a different outcome from a Group marked as a failure.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Group timeline) {
        super.onPostExecute(timeline);
        if (listener != null) {
            // Runs on the main thread; the listener must handle null as well as success and
            // failure Groups.
            listener.onTimeline(context, timeline);
        }
    }
}
