/*
 * Requests the member timeline on a background thread and reduces each RECORD element of the XML
 * reply to a Category child. The reply is parsed into a DOM tree, and the text of the first Result
 * element decides the outcome: either a success Category with one child per record, or a failure
 * Category carrying ErrorDesc. An exception anywhere in building headers, the request or the parse
 * makes doInBackground return null, which onPostExecute still hands to the listener.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.ProfileDataListener;
import app.model.Category;

import com.fennolor.omati.OmatiApp;
import com.softech.mycandidate.R;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Calls the same MemberTimeline endpoint as TimelineXmlTask, but through postRequestWithHeaders with
 * headers from buildHeaders. Only five tags are mapped into Category children, and the result goes
 * to the callback through onParties.
 */
public class TimelineParamsTask extends AsyncTask<String, Void, Category> {
    private Context context;
    private String token;
    private ProfileDataListener callback;
    private OmatiApp app;

    /**
     * The application context must be of the app's own Application type, or the cast throws. The
     * context passed in here is the one the callback later receives.
     */
    public TimelineParamsTask(Context context, String token, ProfileDataListener callback) {
        this.context = context;
        this.token = token;
        this.callback = callback;
        app = (OmatiApp) context.getApplicationContext();
    }

    @Override
    protected Category doInBackground(String... strings) {
        try {
            String urlXml = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.profile_url) + "MemberTimeline";
            // Headers are built on the worker thread just before the request, and the application
            // object is passed to its own buildHeaders.
            HashMap<String,String> headers = app.buildHeaders(app);
            String response = app.getServiceClient().postRequestWithHeaders(token, urlXml, headers);

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            // A null response makes StringReader throw NullPointerException. The catch turns that,
            // and any parse error, into null.
            InputSource inputSource = new InputSource(new StringReader(response));
            Document doc = builder.parse(inputSource);
            Element root = doc.getDocumentElement();

            NodeList records = root.getElementsByTagName("RECORD");
            NodeList resultNodes = root.getElementsByTagName("Result");
            String resultText = "";
            // The count is taken before the Result check. On success the loop visits every RECORD
            // found at any depth under the root, and if there are none it yields an empty children
            // list.
            int length = records.getLength();


            Node resultNode = resultNodes.item(0);
            // No Result element, or one with no children, yields null and so the failure branch.
            // If the first child of Result is an element, its node value is null, the call on it
            // throws, and the task returns null.
            if (resultNode != null && resultNode.hasChildNodes()) {
                if (!resultNode.getFirstChild().getNodeValue().equalsIgnoreCase("")) {
                    resultText = resultNode.getFirstChild().getNodeValue();
                } else {
                    resultText = null;
                }
            } else {
                resultText = null;
            }

            // Case-insensitive, so "True", "true" and "TRUE" all count as success.
            if ("True".equalsIgnoreCase(resultText)) {

                Category category = new Category();
                category.setResult(true);
                ArrayList<Category> categories = new ArrayList<>();


                for (int nodeIdx = 0; nodeIdx < length; ++nodeIdx) {
                    Node item = records.item(nodeIdx);
                    NodeList data = item.getChildNodes();
                    Category temp = new Category();


                    // Each child is compared with all five names. #text whitespace nodes match
                    // none of them, and an empty element leaves its field unset.
                    for (int dataIdx = 0, count = data.getLength(); dataIdx < count; dataIdx++) {
                        Node node = data.item(dataIdx);
                        String tag = node.getNodeName();
                        if (tag.equalsIgnoreCase("PARTY_NAME_AR")) {
                            if (node.hasChildNodes()) {
                                temp.setPartyNameAr(node.getFirstChild().getNodeValue());
                            }
                        }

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

                        if (tag.equalsIgnoreCase("IMG")) {
                            if (node.hasChildNodes()) {
                                temp.setImage(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("F_YEAR")) {
                            if (node.hasChildNodes()) {
                                // F_YEAR is stored as the raw text without parsing, so non-numeric
                                // content passes through unchanged.
                                temp.setFYear(node.getFirstChild().getNodeValue());
                            }
                        }

                    }
                    temp.setItemType("1");
                    // Unlike the MemberLinks parsing, every record is kept here, even one with no
                    // matching tags.
                    categories.add(temp);
                }

                category.setChildren(categories);

                return category;
            } else {
                Node errorNode = root.getElementsByTagName("ErrorDesc").item(0);
                String errorResponse;
                // A missing or empty ErrorDesc becomes an empty string rather than null.
                if (errorNode != null && errorNode.hasChildNodes()) {
                    if (!errorNode.getFirstChild().getNodeValue().equalsIgnoreCase("")) {
                        errorResponse = errorNode.getFirstChild().getNodeValue();
                    } else {
                        errorResponse = "";
                    }
                } else {
                    errorResponse = "";
                }

                Category category = new Category();
                category.setResult(false);
                category.setErrorDesc(errorResponse);
                return category;
            }

        } catch (Exception e) {
            // Any exception is printed and null reaches onParties.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Category category) {
        super.onPostExecute(category);

        if (callback != null) {
            // Runs on the UI thread, and only when a listener was supplied. The category may be
            // null or may carry a false result.
            callback.onParties(context, category);
        }
    }
}
