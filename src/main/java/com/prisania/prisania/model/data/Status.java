/*
 * Lists three outcome states: success, in progress and error.
 */
package com.prisania.prisania.model.data;

public enum Status {SUCCESS, PROCESS, ERROR }
