// Stand-in for the transport encoder (a type only).
package encoding;

public class Encoder {
}
