// Stand-in for a module version choice: -1 local, 1 remote, 0 none.
package selection;

public class ModuleChoice {
    public int localVersion;
    public int remoteVersion;
    public int selection;
}
