package com.evdelor.oreffectpack;

import java.util.EventObject;

/**
 * Event with the new on/off state of a monitor; getSource returns src.
 */
public final class MonitorEvent extends EventObject
{
  boolean enabled;  //State -- on or off

  public MonitorEvent(SpectrumMonitor mon,Object src,boolean newState)
  {
    super(src);
    enabled=newState;  //New monitor state (on or off)
  }
}
