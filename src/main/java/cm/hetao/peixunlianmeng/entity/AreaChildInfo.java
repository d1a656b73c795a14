package cm.hetao.peixunlianmeng.entity;

import java.io.Serializable;

/**
 * Child entry of an AreaInfo.
 */
public class AreaChildInfo implements Serializable {
	/**
	 * A fixed id keeps objects saved through FileUtils readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 2417569820113387411L;
}
