// Stand-in for the Getui push SDK (not served by any registry): a command result (the app reads nothing of it).
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
}
