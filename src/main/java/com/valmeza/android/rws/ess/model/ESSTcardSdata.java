package com.valmeza.android.rws.ess.model;

/**
 * Extends ESSResponseData. Every field is held as a String and passed through unchanged: no setter
 * parses, trims or validates its value. Callers must convert these values themselves where a
 * number or flag is needed.
 */
public class ESSTcardSdata  extends ESSResponseData{

	/**
	 * These explicit null initializers equal the default. Each field stays null until its setter
	 * runs, so every getter here can return null.
	 */
	private String stype=null;
	private String stdesc=null;
	private String sschd=null;
	private String sactl=null;
	private String saflg=null;
	private String swflg=null;
	private String sthrs=null;
	private String sloc=null;
	private String sdept=null;
	private String sjob=null;
	private String srsn=null;
	
	/**
	 * @return the stype
	 */
	public String getStype()
	{
		return stype;
	}
	/**
	 * @param stype the stype to set
	 */
	public void setStype(String stype)
	{
		this.stype = stype;
	}
	/**
	 * @return the stdesc
	 */
	public String getStdesc()
	{
		return stdesc;
	}
	/**
	 * @param stdesc the stdesc to set
	 */
	public void setStdesc(String stdesc)
	{
		this.stdesc = stdesc;
	}
	/**
	 * @return the sschd
	 */
	public String getSschd()
	{
		return sschd;
	}
	/**
	 * @param sschd the sschd to set
	 */
	public void setSschd(String sschd)
	{
		this.sschd = sschd;
	}
	/**
	 * @return the sactl
	 */
	public String getSactl()
	{
		return sactl;
	}
	/**
	 * @param sactl the sactl to set
	 */
	public void setSactl(String sactl)
	{
		this.sactl = sactl;
	}
	/**
	 * @return the saflg
	 */
	public String getSaflg()
	{
		return saflg;
	}
	/**
	 * @param saflg the saflg to set
	 */
	public void setSaflg(String saflg)
	{
		this.saflg = saflg;
	}
	/**
	 * @return the swflg
	 */
	public String getSwflg()
	{
		return swflg;
	}
	/**
	 * @param swflg the swflg to set
	 */
	public void setSwflg(String swflg)
	{
		this.swflg = swflg;
	}
	/**
	 * @return the sthrs
	 */
	public String getSthrs()
	{
		return sthrs;
	}
	/**
	 * @param sthrs the sthrs to set
	 */
	public void setSthrs(String sthrs)
	{
		this.sthrs = sthrs;
	}
	/**
	 * @return the sloc
	 */
	public String getSloc()
	{
		return sloc;
	}
	/**
	 * @param sloc the sloc to set
	 */
	public void setSloc(String sloc)
	{
		this.sloc = sloc;
	}
	/**
	 * @return the sdept
	 */
	public String getSdept()
	{
		return sdept;
	}
	/**
	 * @param sdept the sdept to set
	 */
	public void setSdept(String sdept)
	{
		this.sdept = sdept;
	}
	/**
	 * @return the sjob
	 */
	public String getSjob()
	{
		return sjob;
	}
	/**
	 * @param sjob the sjob to set
	 */
	public void setSjob(String sjob)
	{
		this.sjob = sjob;
	}
	/**
	 * @return the srsn
	 */
	public String getSrsn()
	{
		return srsn;
	}
	/**
	 * @param srsn the srsn to set
	 */
	public void setSrsn(String srsn)
	{
		this.srsn = srsn;
	}
	
	
}
