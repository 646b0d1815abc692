package com.ralnoro.storage.olap;

/**
 * An OLAP data set, the model of the commands. The caller implements it.
 */
public interface OLAPDataSetInterface {
}
