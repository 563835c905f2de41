package xyz.norrenix.globalbuy.data;

import java.io.Serializable;

/*
 * 接口返回数据的基类
 */
public class BaseResponse implements Serializable {}
