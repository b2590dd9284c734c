/*
 * Gson fills these fields by name from the reply's page object.
 */
package com.misano.common.model;

/**
 * 分页信息
 */
public class PageInfo {
    public int PageIndex;
    public int PageSize;
    public int Total;
}
