/*
 * Extends the application proxy with DVB-HTML steps: prefetching documents and timed triggers that
 * carry a date and an object.
 */
package org.dvb.application;

import java.util.Date;

public abstract interface DVBHTMLProxy
  extends AppProxy
{
  //预先读取HTML文档（包括所有的CSS，用以预读，必须应用源的图形文件和所有其他资源）。
  public abstract void prefetch();
  
  //开始当HTML文档启动信息到达时的过程。
  public abstract void startTrigger(Date paramDate);
  
  public abstract void trigger(Date paramDate, Object paramObject);
}
