// Stand-in for the Niagara host (Workbench): a view receiving the events of the components it registered for.
package javax.baja.workbench.view;

import java.util.function.Consumer;

import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;

public class BWbComponentView
  extends BWbView
{
  public void handleComponentEvent(BComponentEvent event) { }

  public void registerForComponentEvents(BComponent component) { component.subscribe(receiver); }

  /** Registers each component and, for depth > 0, the components below it down to that depth. */
  public void registerForComponentEvents(BComponent[] components, int depth)
  {
    for (BComponent c : components)
    {
      registerForComponentEvents(c);
      if (depth > 0) registerForComponentEvents((BComponent[])c.getChildren(BComponent.class), depth - 1);
    }
  }

  public void attach(BComponent component) { this.attached = component; }

  private final Consumer<BComponentEvent> receiver = this::handleComponentEvent;
  private BComponent attached;
}
