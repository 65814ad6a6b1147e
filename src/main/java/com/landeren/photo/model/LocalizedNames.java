/*
 * Supplies one title string per language code to its subclasses, such as the category and
 * help-video records, which inherit these fields along with Serializable. Every field is public
 * and has a getter but no setter, so values are written straight into the fields.
 */
package com.landeren.photo.model;

import java.io.Serializable;

/**
 * A name in each of the app's languages (empty where there is no translation).
 */
public class LocalizedNames implements Serializable {
    /**
     * Each of the 25 codes starts as the empty string, so a getter returns "" rather than null
     * when nothing has written that field, and callers can test isEmpty() without a null check.
     */
    public String ar = "";
    public String da = "";
    public String de = "";
    public String el = "";
    public String en = "";
    public String es = "";
    public String fa = "";
    public String fr = "";
    public String hi = "";
    public String in = "";
    public String it = "";
    public String iw = "";
    public String ja = "";
    public String ko = "";
    public String ms = "";
    public String nl = "";
    public String pl = "";
    public String pt = "";
    public String ro = "";
    public String ru = "";
    public String sk = "";
    public String sv = "";
    public String th = "";
    public String tr = "";
    public String zh = "";

    public String getAr() {
        return ar;
    }

    public String getDa() {
        return da;
    }

    public String getDe() {
        return de;
    }

    public String getEl() {
        return el;
    }

    public String getEn() {
        return en;
    }

    public String getEs() {
        return es;
    }

    public String getFa() {
        return fa;
    }

    public String getFr() {
        return fr;
    }

    public String getHi() {
        return hi;
    }

    public String getIn() {
        return in;
    }

    public String getIt() {
        return it;
    }

    public String getIw() {
        return iw;
    }

    public String getJa() {
        return ja;
    }

    public String getKo() {
        return ko;
    }

    public String getMs() {
        return ms;
    }

    public String getNl() {
        return nl;
    }

    public String getPl() {
        return pl;
    }

    public String getPt() {
        return pt;
    }

    public String getRo() {
        return ro;
    }

    public String getRu() {
        return ru;
    }

    public String getSk() {
        return sk;
    }

    public String getSv() {
        return sv;
    }

    public String getTh() {
        return th;
    }

    public String getTr() {
        return tr;
    }

    /**
     * Fields and getters pair one to one, in alphabetical order of code, so adding a language
     * means adding both here.
     */
    public String getZh() {
        return zh;
    }
}
