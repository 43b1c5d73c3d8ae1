package com.selbebex.kelu.bean;

import java.io.Serializable;

/**
 * Adds no fields; it is a separate type over FootprintImageInfo with its own serialVersionUID.
 */
public class VoteImage extends FootprintImageInfo implements Serializable {

	private static final long serialVersionUID = 223209222454709274L;

}
