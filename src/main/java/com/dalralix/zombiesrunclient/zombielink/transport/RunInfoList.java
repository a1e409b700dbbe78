/*
 * A named list of RunInfo whose element type stays visible at runtime through its generic
 * superclass.
 */
package com.dalralix.zombiesrunclient.zombielink.transport;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

import java.util.ArrayList;

public class RunInfoList extends ArrayList<RunInfo> implements Gsonable {
}
