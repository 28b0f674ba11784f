/*
 * Holds integer constants, one per named outcome, with hex values from 0x0200 (512) to 0x0212
 * (530), each distinct.
 */
package com.evberio.clm.navigation;

public class ResultCode {

	public final static int RESULT_COMMIT_EXAM = 0x0200;// 提交考试

	public final static int RESULT_COMMIT_SELF_RATING = 0x0201;// 提交自评

	public final static int RESULT_SAVE_ANSWER = 0x0202;// 保存答案

	public final static int RESULT_ADD_GROUP = 0x0203;// 创建群组

	public final static int RESULT_MODIFY_GROUP = 0x0204;// 编辑群组

	public final static int RESULT_DELETE_GROUP = 0x0205;// 删除群

	/**
	 * 0x206 is the same value as 0x0206 (518); the missing leading zero does not change it.
	 */
	public final static int RESULT_TOP_CHANGE = 0x206;
	
	public final static int RESULT_CREATE_TOPIC = 0x0207;

	public final static int RESULT_TOPIC_ACTION = 0x0208;

	public final static int RESULT_COURSE_PLAY = 0x0209;

	/**
	 * Hex goes from 0x0209 (521) straight to 0x0210 (528), so 522 through 527 are not assigned
	 * here.
	 */
	public final static int RESULT_WRITE_NOTE = 0x0210;

	public final static int RESULT_SELECT_CONTACT = 0x0211;

	public final static int RESULT_DISCUSS = 0x0212;

}
