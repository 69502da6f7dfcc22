/*
 * Pairs a single top_money string with a list of entries, each carrying a nick_name, user_id,
 * money and head_pic. The list is stored and returned by reference and is null rather than empty
 * until setList runs.
 */
package com.prireto.lebai.bean;

import java.util.List;

public class HeadLineBean {
    private String top_money;
    private List<ListBean> list;

    public String getTop_money() {
        return top_money;
    }

    public void setTop_money(String top_money) {
        this.top_money = top_money;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so entries are built on their own; money here is a String like top_money, and
     * nothing ties one to the other.
     */
    public static class ListBean {
        private String nick_name;
        private String user_id;
        private String money;
        private String head_pic;

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }
    }
}
