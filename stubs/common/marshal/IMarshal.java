package common.marshal;

/**
 * Stand-in for the marshal library's interface. A field's tag is its number shifted left by 4,
 * or'ed with a type code: 0 an int, 1 a long, 2 a string, 3 a container (the element type code,
 * the element count, then the elements).
 */
public interface IMarshal {
    void marshal(Octets os);

    void unmarshal(Octets os);

    /**
     * Reads past one field whose tag the reader does not know.
     */
    static void skipUnknownField(int tag, Octets os) {
        switch (tag & 0xF) {
        case 0:
            os.readInt();
            break;
        case 1:
            os.readLong();
            break;
        case 2:
            os.readString();
            break;
        case 3:
            int elementType = os.readCompactUint();
            for (int n = os.readCompactUint(); n > 0; --n) {
                skipUnknownField(elementType, os);
            }
            break;
        default:
            throw new IllegalStateException("unknown field type in tag " + tag);
        }
    }
}
