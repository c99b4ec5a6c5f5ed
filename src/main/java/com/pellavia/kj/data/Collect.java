package com.pellavia.kj.data;

/**
 * A row of the collect table.
 */
public class Collect {
}
