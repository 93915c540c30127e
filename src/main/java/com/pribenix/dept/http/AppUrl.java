/*
 * Builds the request URLs for the app's HTTP API as plain strings; nothing here sends a request.
 * Most builders append paths to HOST, while the config, login and version-change URLs use a
 * sibling auth path. Arguments are joined into the string as given. Some builders take the ticket
 * as a parameter, and others read the ticket, office id or version id from SPMyUtils when called.
 * Those URLs depend on what is stored there at that moment.
 */
package com.pribenix.dept.http;

import com.blankj.utilcode.util.StringUtils;
import com.pribenix.dept.sp.SPMyUtils;

public class AppUrl {
    private static final String HOST = "http://cms.example/api/app_ys";

    public static String getAppConfigs(String ticket) {
        // A null, empty or literal "null" ticket leaves the parameter blank, so the query ends in
        // ticket= with nothing after it.
        return "http://cms.example/api/auth/app_ys/product?ticket=" + (StringUtils.isEmpty(ticket) || ticket.equals("null") ? "" : ticket);
    }

    public static String getLogin(String ticket, String username, String password) {
        // Ticket, username and password become three consecutive path segments, in that order.
        return "http://cms.example/api/auth/login/" + ticket + "/" + username + "/" + password;
    }

    public static String getChangeVersion(String versionId) {
        // All three query values but versionId are read from SPMyUtils at call time.
        return "http://cms.example/api/auth/changeVersion?ticket=" + SPMyUtils.getTicket() + "&officeId=" + SPMyUtils.getOfficeId() + "&versionId=" + versionId;
    }

    public static String getBookId(String id) {
        return HOST + "/book/scancode?deptBookId=" + id;
    }

    public static String getHomeCategorys() {
        // Yields the same URL as getHomeCategorySelect.
        return HOST + "/class_type/getChoiceByPid/" + SPMyUtils.getVersionId();
    }

    public static String getBookInfoById(int objectId) {
        return HOST + "/book/getBook/" + SPMyUtils.getTicket() + "/" + objectId;
    }

    public static String getChapterByBookId(boolean sort, int objectId, int pageNum, int size) {
        // The sort flag becomes a literal true or false segment, followed by a fixed asc segment.
        // For example, sort=true, objectId=5, pageNum=1 and size=20 give
        // /book/getChapter/<ticket>/5/true/asc?pageNum=1&pageSize=20.
        return HOST + "/book/getChapter/" + SPMyUtils.getTicket() + "/" + objectId + "/" + (sort ? "true" : "false") + "/asc?pageNum=" + pageNum + "&pageSize=" + size;
    }

    public static String getAddCollect(String ticket, int bookId) {
        return HOST + "/book/addUserBookCollect/" + ticket + "/" + bookId;
    }

    public static String getDelCollect(String ids) {
        // ids is passed as one query value, and the path keeps a slash before the question mark.
        return HOST + "/book/delUserBookCollect/?ids=" + ids;
    }

    public static String getHomeNewBooks(String ticket, int pageNum, int size) {
        return HOST + "/book/newArrival/" + ticket + "?pageNum=" + pageNum + "&pageSize=" + size;
    }

    public static String getVipCollect(String ticket, int pageNum, int size) {
        return HOST + "/book/userBookCollect/" + ticket + "?pageNum=" + pageNum + "&pageSize=" + size;
    }

    public static String getVipHistory(String ticket, int pageNum, int size) {
        return HOST + "/book/userBookHistory/" + ticket + "?pageNum=" + pageNum + "&pageSize=" + size;
    }

    public static String getAddBookHistory(int bookId, int chapterId, int progress, String userId) {
        // Path order is ticket, bookId, chapterId, progress, userId; the ticket comes from
        // SPMyUtils rather than from a parameter.
        return HOST + "/book/addUserBookHistory/" + SPMyUtils.getTicket() + "/" + bookId + "/" + chapterId + "/" + progress + "/" + userId;
    }

    public static String getHomeBanners(String ticket) {
        // The segment before the ticket is always 1.
        return HOST + "/slide_show/getHomeSlide/1/" + ticket;
    }

    public static String getHomeYoulikes(String ticket, int pageNum, int size) {
        return HOST + "/book/userMayLike/" + ticket + "?pageNum=" + pageNum + "&pageSize=" + size;
    }

    public static String getHomeHotBooks(String ticket, int pageNum, int size) {
        return HOST + "/book/hotListening/" + ticket + "?pageNum=" + pageNum + "&pageSize=" + size;
    }

    public static String getHomeCategory(String ticket) {
        return HOST + "/class_type/getChoiceByPidWithBook/" + ticket;
    }

    public static String getHomeCategorySelect() {
        return HOST + "/class_type/getChoiceByPid/" + SPMyUtils.getVersionId();
    }

    public static String getHomeCategoryGroup() {
        return HOST + "/class_type/getClassTypeByPid/" + SPMyUtils.getVersionId();
    }

    public static String getCategoryListBooks(String ticket, String classId, int pageNum, int pageSize) {
        return HOST + "/book/getBookListByType/" + ticket + "/" + classId + "?pageNum=" + pageNum + "&pageSize=" + pageSize;
    }

    public static String getCategoryChilds(String pid) {
        return HOST + "/class_type/getHaveOrNoChildrenToPid/" + pid;
    }

    public static String getSearch(String ticket, String keywords) {
        // Requests a single page of up to 1000 results, with keywords placed as a path segment.
        return HOST + "/book/search/" + ticket + "/" + keywords + "?pageNum=1&pageSize=1000";
    }

    public static String getLoginDepts(String name) {
        // An empty name drops the name parameter, giving the plain library list URL.
        return StringUtils.isEmpty(name) ? (HOST + "/dept/getLibraryList") : (HOST + "/dept/getLibraryList?name=" + name);
    }

    public static String getLoginGrups(String deptId) {
        return HOST + "/class_type/getVersionByDept/" + deptId;
    }
}
