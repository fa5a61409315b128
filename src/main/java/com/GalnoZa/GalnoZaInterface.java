/*
 * Declares one event callback that Defined implements: a type code, ten strings, trailing ints.
 */
package com.GalnoZa;

/**
 * 事件接口：GalnoZa.API 按名字加载的类实现它
 */
public interface GalnoZaInterface {

	void UserDefined(int Type, String s1, String s2, String s3, String s4, String s5,
					 String s6, String s7, String s8, String s9, String s10, int... param);
}
