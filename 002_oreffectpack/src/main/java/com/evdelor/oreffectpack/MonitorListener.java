/*
 * Callback for listeners told when a monitor switches on or off.
 */
package com.evdelor.oreffectpack;

import java.util.EventListener;

public interface MonitorListener extends EventListener
{
  public void monitorChanged(MonitorEvent e);
}
