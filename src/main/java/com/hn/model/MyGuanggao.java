/*
 * Mutable holder for two ints and three Strings, with pass-through accessors and no logic.
 */
package com.hn.model;

public class MyGuanggao {

    private int ggid;
    private String ggname;
    private String ggcontent;
    /**
     * Separate from ggid; nothing here links the two ids.
     */
    private int ggwid;
    private String name;

    public int getGgid() {
		return ggid;
	}

	public void setGgid(int ggid) {
		this.ggid = ggid;
	}

	public String getGgname() {
		return ggname;
	}

	public void setGgname(String ggname) {
		this.ggname = ggname;
	}

	public String getGgcontent() {
		return ggcontent;
	}

	public void setGgcontent(String ggcontent) {
		this.ggcontent = ggcontent;
	}

	public int getGgwid() {
		return ggwid;
	}

	public void setGgwid(int ggwid) {
		this.ggwid = ggwid;
	}

	/**
	 * name is distinct from ggname, and the two are kept side by side.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
    
   
}
