package cc.xwg.space.bean;

/**
 * Declares no members of its own, so it carries only what BaseBean defines.
 */
public class WithdrawDetail2ResultBean extends BaseBean {

}
