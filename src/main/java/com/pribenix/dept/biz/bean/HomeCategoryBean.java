/*
 * Holds one category entry as a mutable object: its id, name and parent link, integer status
 * values, text fields for ancestors, level, icon, cover and choice, a book count, two separate
 * children flags, and raw-string book and child lists. The no-argument constructor and matching
 * get/set pairs follow the JavaBean pattern, so an entry can be built empty and filled field by
 * field, or all at once through the full constructor.
 */
package com.pribenix.dept.biz.bean;

public class HomeCategoryBean {
    private int classTypeId;
    private String name;
    private int parentId;
    private String parentName;
    private int useStatus;
    private String ancestors;
    private String level;
    private String icon;
    private String cover;
    private String choice;
    private int bookSum;
    /**
     * Integer flag kept apart from the haveChildren boolean on the next line; neither setter
     * updates the other, so the two can disagree unless the caller sets both.
     */
    private int haveChildrenStatus;
    private boolean haveChildren;
    /**
     * Book and child lists are held as plain strings, not as lists of beans, so any nested data
     * they carry must be parsed by the caller.
     */
    private String bookList;
    private String childrenList;

    public HomeCategoryBean() {
    }

    /**
     * Arguments are positional and follow field declaration order; many neighbours share a type
     * (int or String), so swapping two of them still compiles and silently stores values in the
     * wrong fields.
     */
    public HomeCategoryBean(int classTypeId, String name, int parentId, String parentName, int useStatus, String ancestors, String level, String icon, String cover, String choice, int bookSum, int haveChildrenStatus, boolean haveChildren, String bookList, String childrenList) {
        this.classTypeId = classTypeId;
        this.name = name;
        this.parentId = parentId;
        this.parentName = parentName;
        this.useStatus = useStatus;
        this.ancestors = ancestors;
        this.level = level;
        this.icon = icon;
        this.cover = cover;
        this.choice = choice;
        this.bookSum = bookSum;
        this.haveChildrenStatus = haveChildrenStatus;
        this.haveChildren = haveChildren;
        this.bookList = bookList;
        this.childrenList = childrenList;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public String getAncestors() {
        return ancestors;
    }

    public void setAncestors(String ancestors) {
        this.ancestors = ancestors;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public int getBookSum() {
        return bookSum;
    }

    public void setBookSum(int bookSum) {
        this.bookSum = bookSum;
    }

    public int getHaveChildrenStatus() {
        return haveChildrenStatus;
    }

    public void setHaveChildrenStatus(int haveChildrenStatus) {
        this.haveChildrenStatus = haveChildrenStatus;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style tools see the property as haveChildren.
     */
    public boolean isHaveChildren() {
        return haveChildren;
    }

    public void setHaveChildren(boolean haveChildren) {
        this.haveChildren = haveChildren;
    }

    public String getBookList() {
        return bookList;
    }

    public void setBookList(String bookList) {
        this.bookList = bookList;
    }

    public String getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(String childrenList) {
        this.childrenList = childrenList;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and a null one prints as 'null'; bookList and
        // childrenList are printed whole, so the output can grow long.
        return "HomeCategoryBean{" +
                "classTypeId=" + classTypeId +
                ", name='" + name + '\'' +
                ", parentId=" + parentId +
                ", parentName='" + parentName + '\'' +
                ", useStatus=" + useStatus +
                ", ancestors='" + ancestors + '\'' +
                ", level='" + level + '\'' +
                ", icon='" + icon + '\'' +
                ", cover='" + cover + '\'' +
                ", choice='" + choice + '\'' +
                ", bookSum=" + bookSum +
                ", haveChildrenStatus=" + haveChildrenStatus +
                ", haveChildren=" + haveChildren +
                ", bookList='" + bookList + '\'' +
                ", childrenList='" + childrenList + '\'' +
                '}';
    }
}
