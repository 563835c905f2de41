package xyz.norrenix.globalbuy.data;

import java.io.Serializable;

/*
 * 上传数据的基类
 */
public class BaseRequest implements Serializable {}
