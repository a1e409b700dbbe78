package com.dalralix.zombiesrunclient.base

import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.content.structures.Structure

/** The structure being placed and its marker's screen position [x, y] while the finger moves. */
class PlacementMarkerInfo(val structure: Structure, val position: Observable<FloatArray>)
