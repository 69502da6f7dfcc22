/*
 * Pairs a task_type string with two lists of category entries, list1 and list2. Their element
 * types are separate static classes with the same id, category_img and category_name fields. Both
 * lists are stored and returned by reference and are null until set.
 */
package com.prireto.lebai.bean;

import java.util.List;

public class PostBean {
    private String task_type;
    private List<List1Bean> list1;
    private List<List2Bean> list2;

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public List<List1Bean> getList1() {
        return list1;
    }

    public void setList1(List<List1Bean> list1) {
        this.list1 = list1;
    }

    public List<List2Bean> getList2() {
        return list2;
    }

    public void setList2(List<List2Bean> list2) {
        this.list2 = list2;
    }

    /**
     * Has the same fields as List2Bean but is a distinct type, so a List1Bean cannot go into list2
     * or be passed where a List2Bean is expected.
     */
    public static class List1Bean {
        private String id;
        private String category_img;
        private String category_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory_img() {
            return category_img;
        }

        public void setCategory_img(String category_img) {
            this.category_img = category_img;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }
    }

    /**
     * Kept separate from List1Bean; code that handles both lists must treat each type on its own
     * or convert between them by copying fields.
     */
    public static class List2Bean {
        private String id;
        private String category_img;
        private String category_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory_img() {
            return category_img;
        }

        public void setCategory_img(String category_img) {
            this.category_img = category_img;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }
    }
}
