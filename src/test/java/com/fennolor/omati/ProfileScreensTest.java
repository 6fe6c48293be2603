/*
 * Robolectric tests for the sectioned profile screen and the older profile screen. `start` opens
 * either screen with a ProfileItem under "dataobj" and the id under "memberid", and `loaded` waits
 * until the sectioned screen hides its loading image. `texts` flattens the visible TextViews under
 * a section into one string, each text trimmed and followed by "|". `assertShows` then checks each
 * expected part against that string, and `row` reads list rows that are already laid out.
 */
package com.fennolor.omati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ProfileItem;

import com.softech.mycandidate.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: a candidate's sectioned profile (J20) and the older profile screen (J21). */
public class ProfileScreensTest extends AppTestBase {

    /** The extras a relative's row sends (FamilyListAdapter), as the feeds send them too. */
    private <T extends Activity> T start(Class<T> screen, String id, String first, String last) {
        // The first name goes into both setFirstOrgName and setTCompanyName, and the last name
        // into both setAmount and setFullName. The job title, picture and summary get the fixed
        // values shown.
        ProfileItem item = new ProfileItem();
        item.setUrn(id);
        item.setMiddleName("");
        item.setFirstOrgName(first);
        item.setAmount(last);
        item.setTCompanyName(first);
        item.setFullName(last);
        item.setJobTitle("1");
        item.setPictureUrl("");
        item.setSummary("0");
        return Robolectric.buildActivity(screen, new Intent(context(), screen).putExtra("dataobj", item)
                .putExtra("memberid", id)).setup().get();
    }

    private static WizProfileViewActivity loaded(WizProfileViewActivity a) {
        // Polls until the loading image is GONE, the sign that the screen has finished loading.
        waitFor(() -> a.findViewById(R.id.loadingimg).getVisibility() == View.GONE);
        return a;
    }

    /** The texts of the visible text views under the view, joined by "|". */
    private static String texts(View v) {
        // A view that is not VISIBLE contributes nothing, and neither do its children, so a hidden
        // section yields "".
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            // A TextView contributes its trimmed text followed by "|". A section with texts "A"
            // and "B" gives "A|B|".
            return ((TextView) v).getText().toString().trim() + "|";
        }
        StringBuilder s = new StringBuilder();
        // The instanceof check is part of the loop condition, so a view that is neither a TextView
        // nor a ViewGroup gives "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private static void assertShows(Activity a, int section, String... parts) {
        String shown = texts(a.findViewById(section));
        for (String part : parts) {
            // Requiring "|" after the part means a text must end with it. For example, "2018-"
            // passes only on a text that ends there, though a part can still match the end of a
            // longer text.
            assertTrue(part + " not in " + shown, shown.contains(part + "|"));
        }
    }

    private static View row(Activity a, int recycler, int position) {
        // Returns null for a row that is not laid out, so this throws a NullPointerException for
        // positions off screen.
        return ((RecyclerView) a.findViewById(recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void sectionedProfileShowsEachSectionOpensRelativeAndPhotoAndStoresFavourite() {
        WizProfileViewActivity a = loaded(start(WizProfileViewActivity.class, "101", "Karim", "Haddad"));
        assertShows(a, R.id.userlayout, "Karim Haddad", "52 Years - Capital", "Politician,Lawyer");
        assertShows(a, R.id.personal_layout, "Full Name Karim Haddad", "Knownas Abu Sami", "Gender MALE",
                "Karim Haddad is a lawyer who has represented Capital I since 2018. He chairs the Finance and Budget Committee.");
        assertShows(a, R.id.parties_layout, "Civic Renewal Party", "Founded 2009");
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.photos_recycler)).getAdapter().getItemCount());
        assertShows(a, R.id.family_layout, "Rana Haddad", "Wife");
        assertShows(a, R.id.relatives_layout, "Layla Haddad", "Sister");
        assertShows(a, R.id.boardmember_layout, "Cedar Bank", "Board member", "Capital Football Club", "Vice president");
        assertShows(a, R.id.shareholder_layout, "Port Logistics Co.", "4.5 k Shares", "12.0 k Shares");
        assertShows(a, R.id.investor_layout, "Port Logistics Co.", "Amount: 250.0 k");
        assertShows(a, R.id.donor_layout, "Children's Hospital Fund", "Amount: 50.0 k");
        assertShows(a, R.id.advisor_layout, "Ministry of Justice");
        assertShows(a, R.id.commitee_layout, "Finance and Budget Committee", "Administration and Justice Committee");
        assertShows(a, R.id.experience_layout, "Levantia Parliament", "Member of Parliament", "2018-Present");
        assertShows(a, R.id.education_layout, "Master of Laws", "University of the Capital", "1997-1999");
        assertShows(a, R.id.links_layout, "Twitter", "karimhaddad", "Wikipedia", "Karim_Haddad");
        for (TextView t : new TextView[]{a.findViewById(R.id.fullname), row(a, R.id.parties_recycler, 0).findViewById(R.id.text_parti_1)}) {
            // Color.luminance returns a value from 0 to 1, so above 0.5 means light text.
            assertTrue(android.graphics.Color.luminance(t.getCurrentTextColor()) > 0.5f);   // light text on the black sections
        }

        row(a, R.id.photos_recycler, 1).findViewById(R.id.photoimg).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), photo.getComponent().getClassName());
        // Tapping the second photo sends position 1 and the full image list, so the viewer opens
        // at that photo.
        assertEquals(1, photo.getIntExtra("position", -1));
        assertTrue(photo.getStringArrayListExtra("imgArrayList").get(1).endsWith("/img/p101b.png"));

        row(a, R.id.relatives_recycler, 0).findViewById(R.id.family_imgview).performClick();
        Intent relative = shadowOf(a).getNextStartedActivity();
        assertEquals("102", relative.getStringExtra("memberid"));
        // The intent from the relative's tap is used as it is to open that relative's profile.
        WizProfileViewActivity sister = loaded(Robolectric.buildActivity(WizProfileViewActivity.class, relative).setup().get());
        assertShows(sister, R.id.userlayout, "Layla Haddad", "46 Years - Capital");
        assertShows(sister, R.id.relatives_layout, "Karim Haddad", "Brother");

        assertFalse(app().getDataHelper().isLeadFavMember("101"));
        // One tap stores the member as a favourite in the data helper.
        a.findViewById(R.id.favbtn).performClick();
        assertTrue(app().getDataHelper().isLeadFavMember("101"));
    }

    @Test
    public void olderProfileShowsEachSectionAndTogglesFavourite() {
        ProfileViewActivity a = start(ProfileViewActivity.class, "101", "Karim", "Haddad");
        // The older screen has no loading wait helper, so the test waits until its links section
        // is visible.
        waitFor(() -> a.findViewById(R.id.links_layout).getVisibility() == View.VISIBLE);
        assertShows(a, R.id.userlayout, "Karim Haddad", "52 Years", "Politician, Lawyer", "Member of Parliament - Capital I", "Pisces");
        assertEquals("Karim Haddad is a lawyer who has represented Capital I since 2018. He chairs the Finance and Budget Committee.",
                ((TextView) a.findViewById(R.id.bio_text)).getText().toString().trim());
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.photos_recycler)).getAdapter().getItemCount());
        assertShows(a, R.id.family_layout, "Rana Haddad", "Wife");
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.family_recycler)).getAdapter().getItemCount());
        assertShows(a, R.id.experience_layout, "Member of Parliament", "Levantia Parliament", "2018-", "See more");
        assertShows(a, R.id.education_layout, "Master of Laws", "University of the Capital", "1997-1999", "Capital");
        assertShows(a, R.id.links_layout, "Twitter", "https://twitter.example/karimhaddad");

        a.findViewById(R.id.favbtn).performClick();
        assertTrue(app().getDataHelper().isLeadFavMember("101"));
        // A second tap removes the favourite, so the button toggles.
        a.findViewById(R.id.favbtn).performClick();
        assertFalse(app().getDataHelper().isLeadFavMember("101"));
    }

    @Test
    public void sectionsWithoutDataAreHiddenAndLaterSectionsStillLoad() {
        // Member 201 has no data for these sections, and each is expected to be GONE. Sections
        // after them, such as experience and links, must still fill in.
        WizProfileViewActivity a = loaded(start(WizProfileViewActivity.class, "201", "Omar", "Belkacem"));
        for (int id : new int[]{R.id.family_layout, R.id.relatives_layout, R.id.boardmember_layout, R.id.shareholder_layout,
                R.id.investor_layout, R.id.donor_layout, R.id.commitee_layout, R.id.education_layout}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        assertShows(a, R.id.experience_layout, "Government of Saharia", "2015-2019");
        assertShows(a, R.id.links_layout, "Twitter", "omarbelkacem");

        ProfileViewActivity b = start(ProfileViewActivity.class, "201", "Omar", "Belkacem");
        waitFor(() -> b.findViewById(R.id.links_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, b.findViewById(R.id.family_layout).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.education_layout).getVisibility());
        assertShows(b, R.id.experience_layout, "Minister of Planning", "Government of Saharia");
    }

    @Test
    public void experienceShowsTwoEmployersUntilSeeMoreIsTapped() {
        WizProfileViewActivity a = loaded(start(WizProfileViewActivity.class, "101", "Karim", "Haddad"));
        RecyclerView list = a.findViewById(R.id.recyclerview_experience);
        // Before "See more" is tapped, the older employer is not shown.
        assertFalse(texts(list).contains("Ministry of Justice|"));
        // The load-more button sits in the adapter's last row.
        row(a, R.id.recyclerview_experience, list.getAdapter().getItemCount() - 1).findViewById(R.id.btnloadmore).performClick();
        // measure(0, 0) passes UNSPECIFIED specs. Together with the layout call, this lays out the
        // newly added rows so that their texts can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        assertShows(a, R.id.recyclerview_experience, "Ministry of Justice", "Legal counsel", "1999-2004", "See Less");
    }

    @Test
    public void arabicProfileAsksAndShowsInArabic() {
        // The Arabic setting is turned on before the screen opens, so both the request and the
        // labels use Arabic.
        app().setArabic(true);
        WizProfileViewActivity a = loaded(start(WizProfileViewActivity.class, "101", "كريم", "حداد"));
        assertShows(a, R.id.userlayout, "كريم حداد", "52 سنوات - العاصمة");
        assertShows(a, R.id.personal_layout, "الاسم الكامل كريم حداد", "جنس الذكر");
        assertShows(a, R.id.relatives_layout, "ليلى حداد", "أخت");
    }

    @Test
    public void withoutNetworkNoSectionIsRequested() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen shows a toast and requests nothing. `loaded` is not
        // used here because the loading image stays visible.
        shadowOf(manager).setActiveNetworkInfo(null);
        WizProfileViewActivity a = start(WizProfileViewActivity.class, "101", "Karim", "Haddad");
        assertEquals("Network is not available", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.personal_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.loadingimg).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
