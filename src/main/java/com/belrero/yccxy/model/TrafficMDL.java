/*
 * Carries one record made of many text fields named by short lowercase codes. Each field has a
 * plain getter and setter that store and return the value unchanged, with no parsing, trimming or
 * validation. The class implements Serializable, so a whole record can travel as one
 * Java-serialized object.
 */
package com.belrero.yccxy.model;

import java.io.Serializable;

/**
 * Every field is a String, which is itself serializable, so default Java serialization covers the
 * whole state without custom handling.
 */
public class TrafficMDL implements Serializable {
	/**
	 * Every value is held as text, including any a caller may need as a number or date, so
	 * conversion and empty or null checks are left to the caller.
	 */
	private String syxz;
	private String clsj;
	private String dh;
	private String bz;
	private String scz;
	private String jdsbh;
	private String tzrq;
	private String dsr;
	private String wfdz;
	private String ysznj;
	private String tzsh;
	private String jtfs;
	private String fzjg;
	private String jkfs;
	private String xrms;
	private String tzbj;
	private String fkje;
	private String xzqh;
	private String cjjgmc;
	private String bzz;
	private String gxsj;
	private String cjjg;
	private String jdslb;
	private String pzbh;
	private String cldxbj;
	private String jdcsyr;
	private String jbr;
	private String fdjh;
	private String lrsj;
	private String clfl;
	private String dabh;
	private String hphm;
	private String clsbdh;
	private String wfjfs;
	private String cljg;
	private String hpzl;
	private String lxfs;	
	private String fsjg;
	private String cjfs;
	private String wfdd;
	private String wfsj;
	private String jkbj;
	private String clbj;
	private String znj;
	private String jsjg;
	private String cljgmc;
	private String lrr;
	private String zqmj;
	private String wsjyw;
	private String csys;
	private String clpp;
	private String jllx;
	private String zsxxdz;
	private String wfxw;
	private String wfbh;
	private String zsxzqh;
	

	/**
	 * Every field starts as null until a setter or deserializer assigns it, so getters can return
	 * null for anything not supplied.
	 */
	private String xh;//序号
    private String jkrq;//缴款日期
    private String ztinfo;//状态
    
	/**
	 * jkrq is raw text with no date parsing, so callers must parse and check its format
	 * themselves.
	 */
	public String getJkrq() {
		return jkrq;
	}

	public void setJkrq(String jkrq) {
		this.jkrq = jkrq;
	}

	public String getXh() {
		return xh;
	}

	public void setXh(String xh) {
		this.xh = xh;
	}

	public String getZtinfo() {
		return ztinfo;
	}

	public void setZtinfo(String ztinfo) {
		this.ztinfo = ztinfo;
	}

	/**
	 * No setter here trims, validates or converts. Each stores the given reference, null included,
	 * and the matching getter returns that same reference.
	 */
	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getScz() {
		return scz;
	}

	public void setScz(String scz) {
		this.scz = scz;
	}

	public String getJdsbh() {
		return jdsbh;
	}

	public void setJdsbh(String jdsbh) {
		this.jdsbh = jdsbh;
	}

	public String getTzrq() {
		return tzrq;
	}

	public void setTzrq(String tzrq) {
		this.tzrq = tzrq;
	}

	public String getDsr() {
		return dsr;
	}

	public void setDsr(String dsr) {
		this.dsr = dsr;
	}

	public String getWfdz() {
		return wfdz;
	}

	public void setWfdz(String wfdz) {
		this.wfdz = wfdz;
	}

	public String getYsznj() {
		return ysznj;
	}

	public void setYsznj(String ysznj) {
		this.ysznj = ysznj;
	}

	public String getTzsh() {
		return tzsh;
	}

	public void setTzsh(String tzsh) {
		this.tzsh = tzsh;
	}

	public String getJtfs() {
		return jtfs;
	}

	public void setJtfs(String jtfs) {
		this.jtfs = jtfs;
	}

	public String getFzjg() {
		return fzjg;
	}

	public void setFzjg(String fzjg) {
		this.fzjg = fzjg;
	}

	public String getJkfs() {
		return jkfs;
	}

	public void setJkfs(String jkfs) {
		this.jkfs = jkfs;
	}

	public String getTzbj() {
		return tzbj;
	}

	public void setTzbj(String tzbj) {
		this.tzbj = tzbj;
	}

	public String getFkje() {
		return fkje;
	}

	public void setFkje(String fkje) {
		this.fkje = fkje;
	}

	public String getXzqh() {
		return xzqh;
	}

	public void setXzqh(String xzqh) {
		this.xzqh = xzqh;
	}

	public String getPzbh() {
		return pzbh;
	}

	public void setPzbh(String pzbh) {
		this.pzbh = pzbh;
	}

	public String getCldxbj() {
		return cldxbj;
	}

	public void setCldxbj(String cldxbj) {
		this.cldxbj = cldxbj;
	}

	public String getCjjg() {
		return cjjg;
	}

	public void setCjjg(String cjjg) {
		this.cjjg = cjjg;
	}

	public String getJkbj() {
		return jkbj;
	}

	public void setJkbj(String jkbj) {
		this.jkbj = jkbj;
	}

	public String getWfsj() {
		return wfsj;
	}

	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}

	public String getSyxz() {
		return syxz;
	}

	public void setSyxz(String syxz) {
		this.syxz = syxz;
	}

	public String getJbr() {
		return jbr;
	}

	public void setJbr(String jbr) {
		this.jbr = jbr;
	}

	public String getCjfs() {
		return cjfs;
	}

	public void setCjfs(String cjfs) {
		this.cjfs = cjfs;
	}

	public String getWfdd() {
		return wfdd;
	}

	public void setWfdd(String wfdd) {
		this.wfdd = wfdd;
	}

	public String getBzz() {
		return bzz;
	}

	public void setBzz(String bzz) {
		this.bzz = bzz;
	}

	public String getGxsj() {
		return gxsj;
	}

	public void setGxsj(String gxsj) {
		this.gxsj = gxsj;
	}

	public String getJdslb() {
		return jdslb;
	}

	public void setJdslb(String jdslb) {
		this.jdslb = jdslb;
	}

	public String getClsj() {
		return clsj;
	}

	public void setClsj(String clsj) {
		this.clsj = clsj;
	}

	public String getLrsj() {
		return lrsj;
	}

	public void setLrsj(String lrsj) {
		this.lrsj = lrsj;
	}

	public String getClfl() {
		return clfl;
	}

	public void setClfl(String clfl) {
		this.clfl = clfl;
	}

	public String getDabh() {
		return dabh;
	}

	public void setDabh(String dabh) {
		this.dabh = dabh;
	}

	public String getHphm() {
		return hphm;
	}

	public void setHphm(String hphm) {
		this.hphm = hphm;
	}

	public String getFdjh() {
		return fdjh;
	}

	public void setFdjh(String fdjh) {
		this.fdjh = fdjh;
	}

	public String getLrr() {
		return lrr;
	}

	public void setLrr(String lrr) {
		this.lrr = lrr;
	}

	public String getCsys() {
		return csys;
	}

	public void setCsys(String csys) {
		this.csys = csys;
	}

	public String getClbj() {
		return clbj;
	}

	public void setClbj(String clbj) {
		this.clbj = clbj;
	}

	public String getWfjfs() {
		return wfjfs;
	}

	public void setWfjfs(String wfjfs) {
		this.wfjfs = wfjfs;
	}

	public String getCljg() {
		return cljg;
	}

	public void setCljg(String cljg) {
		this.cljg = cljg;
	}

	public String getDh() {
		return dh;
	}

	public void setDh(String dh) {
		this.dh = dh;
	}

	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getCljgmc() {
		return cljgmc;
	}

	public void setCljgmc(String cljgmc) {
		this.cljgmc = cljgmc;
	}

	public String getWsjyw() {
		return wsjyw;
	}

	public void setWsjyw(String wsjyw) {
		this.wsjyw = wsjyw;
	}

	public String getZqmj() {
		return zqmj;
	}

	public void setZqmj(String zqmj) {
		this.zqmj = zqmj;
	}

	public String getJdcsyr() {
		return jdcsyr;
	}

	public void setJdcsyr(String jdcsyr) {
		this.jdcsyr = jdcsyr;
	}

	public String getClpp() {
		return clpp;
	}

	public void setClpp(String clpp) {
		this.clpp = clpp;
	}

	public String getJllx() {
		return jllx;
	}

	public void setJllx(String jllx) {
		this.jllx = jllx;
	}

	public String getFsjg() {
		return fsjg;
	}

	public void setFsjg(String fsjg) {
		this.fsjg = fsjg;
	}

	public String getZsxxdz() {
		return zsxxdz;
	}

	public void setZsxxdz(String zsxxdz) {
		this.zsxxdz = zsxxdz;
	}

	public String getWfxw() {
		return wfxw;
	}

	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}

	public String getWfbh() {
		return wfbh;
	}

	public void setWfbh(String wfbh) {
		this.wfbh = wfbh;
	}

	public String getJsjg() {
		return jsjg;
	}

	public void setJsjg(String jsjg) {
		this.jsjg = jsjg;
	}

	public String getCjjgmc() {
		return cjjgmc;
	}

	public void setCjjgmc(String cjjgmc) {
		this.cjjgmc = cjjgmc;
	}

	public String getXrms() {
		return xrms;
	}

	public void setXrms(String xrms) {
		this.xrms = xrms;
	}

	public String getZsxzqh() {
		return zsxzqh;
	}

	public void setZsxzqh(String zsxzqh) {
		this.zsxzqh = zsxzqh;
	}

	public String getLxfs() {
		return lxfs;
	}

	public void setLxfs(String lxfs) {
		this.lxfs = lxfs;
	}

	public String getZnj() {
		return znj;
	}

	public void setZnj(String znj) {
		this.znj = znj;
	}

	/**
	 * The getter and setter pattern runs unchanged to the end of the class. A new field needs its
	 * own pair added the same way to be readable and writable from outside.
	 */
	public String getClsbdh() {
		return clsbdh;
	}

	public void setClsbdh(String clsbdh) {
		this.clsbdh = clsbdh;
	}

	

}
