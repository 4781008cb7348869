/*
 * Company-cloud calls are driven through CompanyCtl. Each test signs people up with CloudSteps,
 * fills model objects as the screens would, passes them with a fresh Calls.Reply and reads its
 * value, list or error. Names include CloudSteps.fresh() numbers, so rows left by other tests
 * cannot match. The logged-in person is device-wide: each signUp logs the newcomer in, so steps
 * that act for someone else first log that person back in. The helpers saveCompany and review log
 * in before they call, and feedback only builds a model.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.widget.miaotu.model.CompanyComment;
import com.widget.miaotu.model.CompanyListRequestMode;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ContactsListRequestMode;
import com.widget.miaotu.model.DicDataIdentitiyModel;
import com.widget.miaotu.model.FeedBackModel;
import com.widget.miaotu.model.IndustryInfoMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.PositionParentModel;
import com.widget.miaotu.model.SearchHotModel;
import com.widget.miaotu.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import com.widget.miaotu.ui.control.Calls.Reply;

/**
 * The company-cloud jobs through CompanyCtl as the Application joins it, against the backend
 * stand-in: my company profile and finding it, reviews, corrections, searching, the contacts cloud
 * and the public dictionaries.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyCtlTest {
    /**
     * Every test reaches CompanyCtl through getInstance().
     */
    private final CompanyCtl ctl = CompanyCtl.getInstance();

    @Test
    public void myCompanyProfile_isFoundInTheList_byName_andById() {
        // The owner is logged in by signUp, and saveCompany logs them in again before saving.
        User owner = CloudSteps.signUp("林场主");
        String name = "沭阳苗木" + CloudSteps.fresh() + "号场";
        CompanyModel made = saveCompany(owner, name);
        // A non-zero id shows the save created a company; the industry name set in saveCompany
        // comes back unchanged.
        assertNotEquals(0, made.getCompany_id());
        assertEquals("园林绿化工程", made.getI_name());

        CompanyListRequestMode filter = new CompanyListRequestMode();
        filter.setCompany_name(name);
        // The filter gives the province in short form while saveCompany stores the long form, and
        // the test still expects the company listed.
        filter.setProvice("江苏");
        filter.setI_type_id(2);
        filter.setNum(10);
        Reply<CompanyModel> listed = new Reply<>();
        ctl.GetCompanyList(filter, listed);
        ArrayList<CompanyModel> rows = listed.list();
        assertEquals(1, rows.size());
        assertEquals(made.getCompany_id(), rows.get(0).getCompany_id());
        // Only the industry id changes, from the saved 2 to 1, so the empty result shows the list
        // filters on industry.
        filter.setI_type_id(1);
        Reply<CompanyModel> otherIndustry = new Reply<>();
        ctl.GetCompanyList(filter, otherIndustry);
        assertTrue(otherIndustry.list().isEmpty());

        CompanyModel partOfName = new CompanyModel();
        // substring(4) drops the first four characters, so "沭阳苗木12号场" becomes "12号场". The reply
        // should find the company from that part alone, with the matched part set off by markup in
        // the html name.
        partOfName.setCompany_name(name.substring(4));
        Reply<CompanyModel> byName = new Reply<>();
        ctl.selectCompanyInfoByCompanyName(partOfName, byName);
        CompanyModel found = byName.list().get(0);
        assertEquals(made.getCompany_id(), found.getCompany_id());
        assertTrue(found.getCompany_name_html().contains(">" + name.substring(4) + "<"));

        ListModel exact = new ListModel();
        exact.setCompany_name(name);
        // With the exact name and a page size of 1, the reply is read as a single company through
        // value().
        exact.setNum(1);
        Reply<CompanyModel> sameName = new Reply<>();
        ctl.selectCompanyInfoByNameOrId(exact, sameName);
        assertEquals(made.getCompany_id(), sameName.value().getCompany_id());

        Reply<CompanyModel> byId = new Reply<>();
        ctl.selectCompanyInfoById(String.valueOf(made.getCompany_id()), byId);
        CompanyModel page = byId.value();
        assertEquals(name, page.getCompany_name());
        // The short name is the first four characters that saveCompany takes. The website was
        // never set and is expected back as "", not null.
        assertEquals("沭阳苗木", page.getShort_name());
        assertEquals("", page.getWebsite());

        // the owner's profile now carries the company
        assertEquals(made.getCompany_id(), CloudSteps.logIn(owner).getCompanyinfo().getCompany_id());
    }

    @Test
    public void companyNames_newOnesAreFree_latinOnesAreRefused_andOnlyTheOwnerEdits() {
        User owner = CloudSteps.signUp("园林老王");
        CompanyModel made = saveCompany(owner, "青州园林" + CloudSteps.fresh() + "号");

        ListModel unused = new ListModel();
        // A name nobody has registered is not an error: the reply carries a company with id 0.
        unused.setCompany_name("从未登记的苗木公司" + CloudSteps.fresh());
        Reply<CompanyModel> free = new Reply<>();
        ctl.selectCompanyInfoByNameOrId(unused, free);
        assertEquals(0, free.value().getCompany_id());

        ListModel latin = new ListModel();
        // A name with Latin letters is refused with error 459.
        latin.setCompany_name("Green苗木公司");
        Reply<CompanyModel> refused = new Reply<>();
        ctl.selectCompanyInfoByNameOrId(latin, refused);
        assertEquals(459, refused.error().getErrorNo());

        // Signing up the other person logs them in, so the edit carries their token and the other
        // person's user id.
        User other = CloudSteps.signUp("路人甲");
        CompanyModel change = new CompanyModel();
        change.setCompany_id(made.getCompany_id());
        change.setUser_id(other.getUser_id());
        change.setShort_name("改名");
        Reply<CompanyModel> foreign = new Reply<>();
        ctl.updateCompanyInfoById(change, foreign);
        assertEquals(403, foreign.error().getErrorNo());

        // The owner must log back in, because signing up the other person took over the device's
        // login.
        CloudSteps.logIn(owner);
        change.setUser_id(owner.getUser_id());
        // Only the id, user, short name and staff size are set, yet the company name comes back
        // unchanged, so fields left unset are kept.
        change.setStaff_size("20-49人");
        Reply<CompanyModel> mine = new Reply<>();
        ctl.updateCompanyInfoById(change, mine);
        assertEquals("20-49人", mine.value().getStaff_size());
        assertEquals(made.getCompany_name(), mine.value().getCompany_name());
    }

    @Test
    public void reviews_showInTheCompanysList_andSetItsCountAndRating() {
        User owner = CloudSteps.signUp("场长");
        CompanyModel company = saveCompany(owner, "宿迁花木" + CloudSteps.fresh() + "号园");
        User critic = CloudSteps.signUp("苗友小张");

        // The same critic posts twice, with levels 5 and 2; the second review is anonymous (flag
        // 1).
        review(critic, company, "苗子规格足，装车快", 5, 0);
        review(critic, company, "价格略高", 2, 1);

        ListModel page = new ListModel();
        page.setCompany_id(company.getCompany_id());
        page.setNum(10);
        Reply<CompanyComment> listed = new Reply<>();
        ctl.companyCommentList(page, listed);
        ArrayList<CompanyComment> rows = listed.list();
        assertEquals(2, rows.size());
        // Newest first: the later, anonymous review is at index 0 with an empty nickname, and the
        // named review follows.
        assertEquals("价格略高", rows.get(0).getComment_content());
        assertEquals("", rows.get(0).getNickname());
        assertEquals("苗友小张", rows.get(1).getNickname());
        assertEquals(5, rows.get(1).getLevel());

        Reply<CompanyModel> detail = new Reply<>();
        ctl.selectCompanyInfoById(String.valueOf(company.getCompany_id()), detail);
        assertEquals(2, detail.value().getComment_num());
        // The levels 5 and 2 average 3.5, which the company detail reports as 4, next to a count
        // of 2.
        assertEquals(4, detail.value().getLevel());
    }

    @Test
    public void correction_isTaken_butNotAnEmptyOne_norForACompanyThatIsNot() {
        User owner = CloudSteps.signUp("园主");
        CompanyModel company = saveCompany(owner, "潍坊绿化" + CloudSteps.fresh() + "号");
        User reader = CloudSteps.signUp("热心苗友");

        Reply<Object> sent = new Reply<>();
        ctl.companyFeedBack(feedback(reader, company.getCompany_id(), "电话已停机"), sent);
        // done() is used because a successful correction carries nothing the test reads.
        sent.done();

        Reply<Object> empty = new Reply<>();
        // A null content is refused with 2103.
        ctl.companyFeedBack(feedback(reader, company.getCompany_id(), null), empty);
        assertEquals(2103, empty.error().getErrorNo());

        Reply<Object> nowhere = new Reply<>();
        // A company id that was never created is refused with 2101.
        ctl.companyFeedBack(feedback(reader, 987654, "地址有误"), nowhere);
        assertEquals(2101, nowhere.error().getErrorNo());
    }

    @Test
    public void companySearches_becomeHotWords_andPeopleAreFoundInTheContactsCloud() {
        String word = "鄢陵花木" + CloudSteps.fresh();
        // The same fresh word is searched three times; it matches no company, so every list is
        // empty.
        for (int k = 0; k < 3; k++) {
            CompanyListRequestMode search = new CompanyListRequestMode();
            search.setCompany_name(word);
            Reply<CompanyModel> none = new Reply<>();
            ctl.GetCompanyList(search, none);
            assertTrue(none.list().isEmpty());
        }
        SearchHotModel kind = new SearchHotModel();
        kind.setSearchType("1");
        Reply<SearchHotModel> hot = new Reply<>();
        ctl.selectHotCompany(kind, hot);
        // After those searches the word is expected first in the hot list for search type "1".
        assertEquals(word, hot.list().get(0).getSearchWord());

        String nickname = "苗木经纪" + CloudSteps.fresh();
        User broker = CloudSteps.signUp(nickname);
        // Only the id and title are set, so the update changes just the broker's title.
        User change = new User();
        change.setUser_id(broker.getUser_id());
        change.setTitle("苗木经纪人");
        Reply<User> saved = new Reply<>();
        UserCtl.getInstance().UpdateUserInfo(change, saved);
        // The reply is read only to make the test fail if the update failed.
        saved.value();
        User seeker = CloudSteps.signUp("找人的");

        ContactsListRequestMode find = new ContactsListRequestMode();
        find.setUser_id(seeker.getUser_id());
        // The seeker filters by the broker's fresh nickname and title together, so exactly one
        // person matches.
        find.setNickname(nickname);
        find.setTitle("苗木经纪人");
        find.setNum(10);
        Reply<ContactMode> people = new Reply<>();
        ctl.GetContactsList(find, people);
        ArrayList<ContactMode> rows = people.list();
        assertEquals(1, rows.size());
        assertEquals(broker.getUser_id(), rows.get(0).getUser_id());
        assertEquals("苗木经纪人", rows.get(0).getIdentity_value());
        // The broker has posted nothing, so the count comes back as the string "0".
        assertEquals("0", rows.get(0).getTotalSupplyWantBy());
        // Changing only the title to one the broker lacks leaves no match.
        find.setTitle("施工员");
        Reply<ContactMode> otherTitle = new Reply<>();
        ctl.GetContactsList(find, otherTitle);
        assertTrue(otherTitle.list().isEmpty());
    }

    @Test
    public void publicDictionaries_comeInTheShapeOfTheirType() {
        Reply<ArrayList<IndustryInfoMdel>> industries = new Reply<>();
        // The dictionary type number decides the shape of each reply, so each Reply is typed to
        // match: a flat industry list here.
        ctl.selectPublicDicInfo(4, industries);
        assertEquals("园林绿化工程", industries.value().get(1).getI_name());

        Reply<ArrayList<DicDataIdentitiyModel>> identities = new Reply<>();
        // Identities come in groups, each group holding its own list of titles.
        ctl.selectPublicDicInfo(2, identities);
        DicDataIdentitiyModel first = identities.value().get(0);
        assertEquals("苗木生产", first.getTitle());
        assertEquals("苗圃主", first.getData().get(0).getTitle_name());

        Reply<ArrayList<PositionParentModel>> positions = new Reply<>();
        // Positions nest three levels deep; the job name and id are read from the innermost level.
        ctl.selectPublicDicInfo(5, positions);
        PositionParentModel top = positions.value().get(0);
        assertEquals("景观设计师", top.getChildDic().get(0).getChildDic().get(0).getJob_name());
        assertEquals(3, top.getChildDic().get(0).getChildDic().get(0).getId());
    }

    // ---- steps

    /** Creates a company profile as ApplyCompanyInfoActivity sends it, signed in as the owner. */
    private CompanyModel saveCompany(User owner, String name) {
        // The owner is logged in first, so the save carries their token.
        CloudSteps.logIn(owner);
        CompanyModel company = new CompanyModel();
        company.setUser_id(owner.getUser_id());
        company.setCompany_name(name);
        // The short name is the name's first four characters, which the names used in these tests
        // keep to the place part.
        company.setShort_name(name.substring(0, 4));
        // Industry id 2 is paired with the name the dictionary test finds at index 1 of the
        // industry list.
        company.setI_type_id(2);
        company.setI_name("园林绿化工程");
        company.setAddress("江苏省宿迁市沭阳县新河镇");
        company.setProvice("江苏省");
        company.setCity("宿迁市");
        company.setArea("沭阳县");
        company.setCompany_lat(34.12);
        company.setCompany_lon(118.79);
        company.setLogo("/content/body_1490000000000_1111.jpg");
        Reply<CompanyModel> saved = new Reply<>();
        // No company id is set, and the reply comes back with a new non-zero id, so this call
        // creates the profile.
        ctl.updateCompanyInfoById(company, saved);
        return saved.value();
    }

    private void review(User critic, CompanyModel company, String text, int level, int anonymous) {
        // The critic is logged in on every call, so reviews from one person can follow steps that
        // logged in others.
        CloudSteps.logIn(critic);
        CompanyComment comment = new CompanyComment();
        comment.setUser_id(critic.getUser_id());
        comment.setCompany_id(company.getCompany_id());
        comment.setComment_content(text);
        comment.setLevel(level);
        comment.setAnonymous(anonymous);
        Reply<CompanyComment> posted = new Reply<>();
        ctl.companyPostComment(comment, posted);
        // The posted review is expected to come back with the same text.
        assertEquals(text, posted.value().getComment_content());
    }

    /**
     * content may be null; the correction test uses that for an empty correction.
     */
    private static FeedBackModel feedback(User from, int companyId, String content) {
        FeedBackModel model = new FeedBackModel();
        model.setUser_id(from.getUser_id());
        model.setCompany_id(companyId);
        model.setContent(content);
        return model;
    }
}
