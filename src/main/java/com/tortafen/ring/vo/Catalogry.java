/*
 * A serializable catalog record holding an id and a display name as strings, with plain getters
 * and setters.
 */
package com.tortafen.ring.vo;

import java.io.Serializable;

/**
 * 铃声目录
 *
 */
public class Catalogry implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * 目录ID
	 */
	private String id ;
	/**
	 * 目录名称
	 */
	private String name ;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
