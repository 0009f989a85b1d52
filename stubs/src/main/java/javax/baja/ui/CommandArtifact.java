// Stand-in for the Niagara host (Workbench): what an invoked command leaves behind (for undo).
package javax.baja.ui;

public interface CommandArtifact
{
}
