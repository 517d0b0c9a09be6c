/*
 * Common Serializable parent of the app's data classes, so that they can travel in Intent extras.
 */
package art.jupai.com.jupai.base;

import java.io.Serializable;

/**
 * 所有实体类的父类，可在Intent中传递
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

}
