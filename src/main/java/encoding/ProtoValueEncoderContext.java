/*
 * Value encoder context that writes exactly one value for one field. Each add forwards its value,
 * the current field and the inline flag to the c_2 encoder. Before that, ensureSingleValue makes
 * any second add throw. The field, inline and valueAdded fields are public and mutable, and the
 * owner sets them before handing the context out. Nothing in this class clears valueAdded, so
 * reusing the context for another field depends on the caller resetting it.
 */
package encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.proto.c_2;

import java.io.IOException;

public final class ProtoValueEncoderContext implements ValueEncoderContext {
    public final c_2 encoder;
    /**
     * Not set by the constructor. It must be assigned before any add, or the encoder receives
     * whatever value it last held.
     */
    public FieldDescriptor field;
    public boolean inline = false;
    public boolean valueAdded = false;

    @Override
    public final ValueEncoderContext add(String str) throws IOException {
        ensureSingleValue();
        this.encoder.a(this.field, str, this.inline);
        return this;
    }

    @Override
    public final ValueEncoderContext add(boolean z) throws IOException {
        ensureSingleValue();
        // Booleans go through the same int path as add(int): true becomes 1 and false becomes 0.
        this.encoder.d(this.field, z ? 1 : 0, this.inline);
        return this;
    }

    @Override
    public final ValueEncoderContext add(byte[] bArr) throws IOException {
        ensureSingleValue();
        this.encoder.a(this.field, bArr, this.inline);
        return this;
    }

    @Override
    public final ValueEncoderContext add(float f) throws IOException {
        ensureSingleValue();
        this.encoder.c(this.field, f, this.inline);
        return this;
    }

    @Override
    public final ValueEncoderContext add(double d) throws IOException {
        ensureSingleValue();
        this.encoder.b(this.field, d, this.inline);
        return this;
    }

    @Override
    public final ValueEncoderContext add(int i) throws IOException {
        ensureSingleValue();
        // Ints and booleans share encoder method d, while longs use e.
        this.encoder.d(this.field, i, this.inline);
        return this;
    }

    @Override
    public final ValueEncoderContext add(long j) throws IOException {
        ensureSingleValue();
        this.encoder.e(this.field, j, this.inline);
        return this;
    }

    public ProtoValueEncoderContext(c_2 dataContext) {
        this.encoder = dataContext;
    }

    /**
     * Runs before the encoder call, so a rejected second value writes nothing. The flag is set
     * before encoding, so if the encoder then throws IOException, the context still counts as
     * used.
     */
    public final void ensureSingleValue() {
        if (this.valueAdded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.valueAdded = true;
    }
}
