/*
 * Fetches the member timeline as XML on a background thread and converts each RECORD element into
 * a Group child, copying the text of known child tags into matching setters. doInBackground posts
 * the token to the MemberTimeline endpoint with no header map and parses the reply with a DOM
 * parser. It then reads the first Result element to choose between a success Group holding the
 * children and a failure Group holding ErrorDesc. Any exception in the request or parsing yields
 * null, and onPostExecute forwards whichever object results, null included, to onGroupUpdated on
 * the UI thread.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.ProfileDataListener;
import app.model.Group;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The Void progress type means the task publishes no progress values. The same Group type serves
 * both as the result wrapper and as each timeline entry.
 */
public class TimelineXmlTask extends AsyncTask<String, Void, Group> {
    private Context context;
    private String token;
    private ProfileDataListener callback;
    private OmatiApp app;

    /**
     * Casting the application context throws ClassCastException if it is not the app's own
     * Application type. The given context is kept for resource lookup and is passed back to the
     * listener.
     */
    public TimelineXmlTask(Context context, String token, ProfileDataListener callback) {
        this.context = context;
        this.callback = callback;
        this.token = token;
        app = (OmatiApp) context.getApplicationContext();
    }

    @Override
    protected Group doInBackground(String... strings) {
        try {
            // This is the same URL that TimelineParamsTask builds, but here the request goes
            // through postRequest with only the token.
            String urlXml = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.profile_url) + "MemberTimeline";
            String response = app.getServiceClient().postRequest(token, urlXml);

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            // StringReader rejects a null response with NullPointerException. That, and any
            // SAXException or IOException from parse, ends in the catch below.
            InputSource inputSource = new InputSource(new StringReader(response));
            Document doc = builder.parse(inputSource);
            Element root = doc.getDocumentElement();

            // Both lookups scan every descendant of the root, so nested RECORD or Result elements
            // are found too. Only the first Result is used.
            NodeList records = root.getElementsByTagName("RECORD");
            NodeList resultNodes = root.getElementsByTagName("Result");
            String resultText = "";
            int length = records.getLength();


            // resultText becomes null when Result is missing or childless, which sends control to
            // the error branch. If its first child is an element, getNodeValue is null, the call
            // on it throws, and the task returns null.
            Node resultNode = resultNodes.item(0);
            if (resultNode != null && resultNode.hasChildNodes()) {
                if (!resultNode.getFirstChild().getNodeValue().equalsIgnoreCase("")) {
                    resultText = resultNode.getFirstChild().getNodeValue();
                } else {
                    resultText = null;
                }
            } else {
                resultText = null;
            }

            // Success needs Result text equal to "True" ignoring case. "False", "1" or null all
            // take the error branch.
            if ("True".equalsIgnoreCase(resultText)) {

                // The outer Group carries only the result flag and the children list. The timeline
                // fields are set on the per-record Group objects.
                Group group = new Group();

                group.setResult(true);
                ArrayList<Group> groups = new ArrayList<>();


                // length was counted before the Result check, so zero records give a success Group
                // with an empty children list.
                for (int nodeIdx = 0; nodeIdx < length; ++nodeIdx) {
                    Node item = records.item(nodeIdx);
                    NodeList data = item.getChildNodes();
                    Group temp = new Group();


                    // Each child node is tested against every tag name in turn with separate if
                    // statements. Because the names are distinct, at most one setter fires per
                    // node. Whitespace #text nodes match none of them.
                    for (int dataIdx = 0, count = data.getLength(); dataIdx < count; dataIdx++) {
                        Node node = data.item(dataIdx);
                        String tag = node.getNodeName();
                        // Matching ignores case, so both RW and rw reach setRw.
                        if (tag.equalsIgnoreCase("rw")) {
                            // The hasChildNodes guard means an empty element and an absent one
                            // both leave the field at its Group default.
                            if (node.hasChildNodes()) {
                                temp.setRw(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("T_ID")) {
                            if (node.hasChildNodes()) {
                                temp.setTId(node.getFirstChild().getNodeValue());
                            }
                        }

                        // Year, month and day arrive as three separate tags and are stored as raw
                        // strings, with no parsing or range checks. A record missing one of them
                        // therefore leaves a partially filled date on the Group.
                        if (tag.equalsIgnoreCase("T_DATE_YEAR")) {
                            if (node.hasChildNodes()) {
                                temp.setDateYear(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("T_DATE_MONTH")) {
                            if (node.hasChildNodes()) {
                                temp.setDateMonth(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("T_DATE_DAY")) {
                            if (node.hasChildNodes()) {
                                temp.setDateDay(node.getFirstChild().getNodeValue());
                            }
                        }


                        // Only the first child's value is copied. If a description starts with a
                        // child element, null is stored, and text after an inner element is not
                        // read.
                        if (tag.equalsIgnoreCase("T_DESC")) {
                            if (node.hasChildNodes()) {
                                temp.setDescription(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("COUNTRY_NAME")) {
                            if (node.hasChildNodes()) {
                                temp.setCountryName(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("T_CITY")) {
                            if (node.hasChildNodes()) {
                                temp.setCity(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("T_LOCATION")) {
                            if (node.hasChildNodes()) {
                                temp.setLocation(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("P_AUTO_ID")) {
                            if (node.hasChildNodes()) {
                                temp.setPAutoId(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("L_AR")) {
                            if (node.hasChildNodes()) {
                                temp.setLAr(node.getFirstChild().getNodeValue());
                            }
                        }

                        // T_ID1 is a separate tag from T_ID and fills a different setter. The
                        // comparison is on the whole name, so T_ID never matches T_ID1.
                        if (tag.equalsIgnoreCase("T_ID1")) {
                            if (node.hasChildNodes()) {
                                temp.setTId1(node.getFirstChild().getNodeValue());
                            }
                        }

                        // These are the same tag names TimelineParamsTask reads, mapped here to
                        // the same-named setters on Group.
                        if (tag.equalsIgnoreCase("T_COMPANY_NAME")) {
                            if (node.hasChildNodes()) {
                                temp.setCompanyName(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("T_JOB_TITLE")) {
                            if (node.hasChildNodes()) {
                                temp.setJobTitle(node.getFirstChild().getNodeValue());
                            }
                        }

                        // T_DATE_TYPE and the tags ending in _T below are distinct names, each
                        // with its own setter, so the second set of date values is kept apart from
                        // the first.
                        if (tag.equalsIgnoreCase("T_DATE_TYPE")) {
                            if (node.hasChildNodes()) {
                                temp.setDateType(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("CO_ID")) {
                            if (node.hasChildNodes()) {
                                temp.setCoId(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("COUNTRY_ID")) {
                            if (node.hasChildNodes()) {
                                temp.setCountryId(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("STATE")) {
                            if (node.hasChildNodes()) {
                                temp.setState(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("T_DATE_TYPE_T")) {
                            if (node.hasChildNodes()) {
                                temp.setDateTypeT(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("T_DATE_YEAR_T")) {
                            if (node.hasChildNodes()) {
                                temp.setDateYearT(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("T_DATE_MONTH_T")) {
                            if (node.hasChildNodes()) {
                                temp.setDateMonthT(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("T_DATE_DAY_T")) {
                            if (node.hasChildNodes()) {
                                temp.setDateDayT(node.getFirstChild().getNodeValue());
                            }
                        }


                        if (tag.equalsIgnoreCase("FIRST_NAME")) {
                            if (node.hasChildNodes()) {
                                temp.setFirstName(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("LAST_NAME")) {
                            if (node.hasChildNodes()) {
                                temp.setLastName(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("F_ID")) {
                            if (node.hasChildNodes()) {
                                temp.setFId(node.getFirstChild().getNodeValue());
                            }
                        }

                        // DESC_EN1 with L_EN1, and DESC_EN2 with L_EN2, go to separate setters by
                        // suffix. A value under one suffix never fills the other.
                        if (tag.equalsIgnoreCase("DESC_EN1")) {
                            if (node.hasChildNodes()) {
                                temp.setDescEn1(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("L_EN1")) {
                            if (node.hasChildNodes()) {
                                temp.setLEn1(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("P_F_ID")) {
                            if (node.hasChildNodes()) {
                                temp.setPFId(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("T_SUMMARY")) {
                            if (node.hasChildNodes()) {
                                temp.setSummary(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("GENDER_ID")) {
                            if (node.hasChildNodes()) {
                                temp.setGenderId(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("L_ID")) {
                            if (node.hasChildNodes()) {
                                temp.setLId(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("T_UNIT")) {
                            if (node.hasChildNodes()) {
                                temp.setUnit(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("DESC_EN2")) {
                            if (node.hasChildNodes()) {
                                temp.setDescEn2(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("PDV_REC_ID")) {
                            if (node.hasChildNodes()) {
                                temp.setPdvRecId(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("L_EN2")) {
                            if (node.hasChildNodes()) {
                                temp.setLEn2(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("WEBSITE")) {
                            if (node.hasChildNodes()) {
                                temp.setWebsite(node.getFirstChild().getNodeValue());
                            }
                        }

                        // A record that repeats a tag keeps the later value, because children are
                        // processed in document order and each match calls the setter again.
                        if (tag.equalsIgnoreCase("CAT_ID")) {
                            if (node.hasChildNodes()) {
                                temp.setCategoryId(node.getFirstChild().getNodeValue());
                            }
                        }
                    }
                    // Every record is added, including one where no tag matched, which then
                    // carries only the item type.
                    temp.setItemType("1");
                    groups.add(temp);
                }

                group.setChildren(groups);

                return group;
            } else {
                // Only the first ErrorDesc is consulted. Unlike a missing Result, a missing or
                // empty ErrorDesc becomes an empty string.
                Node errorNode = root.getElementsByTagName("ErrorDesc").item(0);
                String errorResponse;
                if (errorNode != null && errorNode.hasChildNodes()) {
                    if (!errorNode.getFirstChild().getNodeValue().equalsIgnoreCase("")) {
                        errorResponse = errorNode.getFirstChild().getNodeValue();
                    } else {
                        errorResponse = "";
                    }
                } else {
                    errorResponse = "";
                }

                Group group = new Group();
                group.setResult(false);
                group.setErrorDesc(errorResponse);
                return group;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // This null return also reaches onGroupUpdated, so listeners must check for null
            // before reading the result flag.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Group group) {
        super.onPostExecute(group);

        if (callback != null) {
            // Runs on the UI thread after doInBackground, and only when a listener was supplied to
            // the constructor.
            callback.onGroupUpdated(context, group);
        }
    }
}
