/*
 * Runnable that reports setSpeed(float) to the proxy as an error, with both codes -30000.
 */
package remote.player;

public class SetSpeedTask
  implements Runnable
{
  public final RemotePlayerProxy target;

  public SetSpeedTask(RemotePlayerProxy proxy)
  {
    this.target = proxy;
  }

  @Override
  public void run()
  {
    this.target.notifyError(-30000, -30000, "setSpeed(float)");
  }
}
