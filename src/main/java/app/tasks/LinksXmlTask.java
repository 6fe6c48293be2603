/*
 * Loads the member link list as XML on a background thread and delivers it as a Position tree to
 * onPosition. doInBackground posts the token to the MemberLinks endpoint and parses the reply with
 * a DOM parser. The first Result element then decides between two outcomes: a success Position
 * whose children are built from RECORD elements, or a failure Position holding ErrorDesc. Any
 * exception from the request, the parsing or the cast ends in null, which onPostExecute still
 * forwards.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks.ProfileDataListener;
import app.model.Position;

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

public class LinksXmlTask extends AsyncTask<String, Integer, Position> {

    private Context context;
    private ProfileDataListener callback;
    private String token;
    private OmatiApp app;

    public LinksXmlTask(Context context, String token, ProfileDataListener callback) {
        this.context = context;
        this.callback = callback;
        this.token = token;
        app = (OmatiApp) context.getApplicationContext();
    }

    @Override
    protected Position doInBackground(String... strings) {
        try {
            // The doInBackground arguments are unused. The URL is the base URL, then the
            // profile_url resource, then "MemberLinks".
            String urlXml = app.getServiceClient().getBaseUrl() + context.getResources().getString(R.string.profile_url) + "MemberLinks";
            String response = app.getServiceClient().postRequest(token, urlXml);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            // A null response makes the StringReader constructor throw NullPointerException, and
            // malformed XML makes parse throw. Both are caught below and end in null.
            InputSource inputSource = new InputSource(new StringReader(response));
            Document doc = builder.parse(inputSource);
            Element root = doc.getDocumentElement();

            // getElementsByTagName searches every descendant of the root in document order, so
            // RECORD and Result elements are found at any depth.
            NodeList records = root.getElementsByTagName("RECORD");
            NodeList resultNodes = root.getElementsByTagName("Result");
            String resultText = "";
            int length = records.getLength();


            Node resultNode = resultNodes.item(0);
            // A missing or childless Result sets resultText to null and falls into the error
            // branch. If its first child is an element, getNodeValue returns null and the call on
            // it throws, so the task returns null.
            if (resultNode != null && resultNode.hasChildNodes()) {
                if (!resultNode.getFirstChild().getNodeValue().equalsIgnoreCase("")) {
                    resultText = resultNode.getFirstChild().getNodeValue();
                } else {
                    resultText = null;
                }
            } else {
                resultText = null;
            }

            // The match ignores case, so "true" and "TRUE" both count as success. Any other text,
            // or null, is treated as a failure.
            if ("True".equalsIgnoreCase(resultText)) {

                Position position = new Position();
                position.setResult(true);
                ArrayList<Position> positions = new ArrayList<>();


                for (int nodeIdx = 0; nodeIdx < length; ++nodeIdx) {
                    Node item = records.item(nodeIdx);
                    NodeList data = item.getChildNodes();
                    Position temp = new Position();


                    // Whitespace between child elements shows up as #text nodes, which match no
                    // tag below and are skipped. A tag repeated within one record keeps its last
                    // value.
                    for (int dataIdx = 0, count = data.getLength(); dataIdx < count; dataIdx++) {
                        Node node = data.item(dataIdx);
                        String tag = node.getNodeName();
                        if (tag.equalsIgnoreCase("SCREEN_NAME")) {
                            // An empty SCREEN_NAME element has no children and leaves the field
                            // unset, the same as an absent tag. The same holds for the other four
                            // tags.
                            if (node.hasChildNodes()) {
                                temp.setScreenName(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("MODULE_ID")) {
                            if (node.hasChildNodes()) {
                                temp.setModuleId(node.getFirstChild().getNodeValue());
                            }
                        }

                        if (tag.equalsIgnoreCase("IMAGE_PATH")) {
                            if (node.hasChildNodes()) {
                                temp.setImagePath(node.getFirstChild().getNodeValue());
                            }
                        }



                        if (tag.equalsIgnoreCase("DESC_EN_SMS")) {
                            if (node.hasChildNodes()) {
                                temp.setDescEnSms(node.getFirstChild().getNodeValue());
                            }
                        }
                        if (tag.equalsIgnoreCase("L_EN")) {
                            if (node.hasChildNodes()) {
                                temp.setLEn(node.getFirstChild().getNodeValue());
                            }
                        }

                    }
                    temp.setItemType("1");
                    // Records with neither IMAGE_PATH nor MODULE_ID are dropped. For example, a
                    // record holding only SCREEN_NAME and L_EN never reaches the list, while one
                    // with just MODULE_ID does.
                    if (temp.getImagePath()!=null||temp.getModuleId()!=null) {
                        positions.add(temp);
                    }
                }

                position.setChildren(positions);

                return position;
            } else {
                // Only the first ErrorDesc is read. Unlike Result, a missing or empty ErrorDesc
                // becomes an empty string, so the failure Position never carries a null
                // description.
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

                Position position = new Position();
                position.setResult(false);

                position.setErrorDesc(errorResponse);
                return position;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Position position) {
        super.onPostExecute(position);
        if (callback != null) {
            // Called on the UI thread. The position may be null after an exception, or it may
            // carry a false result with a possibly empty description.
            callback.onPosition(context, position);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
