package com.dalralix.errors;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Mapper;

/**
 * A representation of a result. Basically a form of error handling.
 */

public class Result<T, Error> {
    private final boolean       mSucceeded;
    @Nullable private final T mValue;
    @Nullable private final Error mError;

    //region Constructors Result(didSucceed), Result(value)
    public Result (boolean notYetDidSucceed) {
        // The flag is stored as given with no value or error, so a false result here has a null
        // error.
        mSucceeded = notYetDidSucceed;
        mValue = null;
        mError = null;
    }

    public Result(@Nullable T value) {
        this(value, null, true);
    }
    //endregion

    //region Static Builder failure(), success()
    /**
     * Generates a Result for a failed operation
     * @param error The error the operation encountered, cannot be null (use {@link Result}
     *              for success)
     * @return A Result with the error as denoted parameter
     */
    public static <T, Error> Result<T, Error> failure(@NonNull Error error) {
        return new Result<>(null, error, false);
    }

    /**
     * Generates a Result for a successful operation. Null is a valid value parameter!
     * @param value The result of the successful operation
     * @return A Result for the successful operation
     */
    public static <T, Error> Result<T, Error> success(@Nullable T value) {
        // The error is null, so this always succeeds, even for a null value.
        return new Result<>(value, null);
    }
    //endregion

    //region Constructor Result(value, error) and (value, error, didSucceed)
    public Result(@Nullable T value, @Nullable Error error) {
        // Success is inferred only from the error: a null error means success whatever the value.
        this(value, error, error == null);
    }

    /**
     * The flag is taken as given and not checked against value or error.
     */
    public Result(@Nullable T value, @Nullable Error error, boolean didSucceed) {
        mValue = value;
        mError = error;

        mSucceeded = didSucceed;
    }
    //endregion

    //region Mappers map(mapper), bindSuccess(changer), bindFailure(delegater), mapError(mapper)
    public <NewValue> Result<NewValue, Error> map
                          (@NonNull final Mapper<T, NewValue> mapper) {
        // Create a mapper, that will map from T to Result<NewValue, Error>, by using
        // the passed in mapper lambda, which will map from T to NewValue
        return bindSuccess(new Mapper<T, Result<NewValue, Error>>() {
            @Nullable
            @Override
            public Result<NewValue, Error> map(T value) {
                // Wrapped with a null error, so the mapped result always succeeds, even if the
                // mapper returns null.
                return new Result<>(mapper.map(value), null);
            }
        });
    }

    /**
     * Changes the value of a Result object, which by that also means changing the value type
     * (Result a) -> (a -> Result b) -> (Result b)
     */
    public <NewValue> Result<NewValue, Error> bindSuccess
                          (@NonNull Mapper<T, Result<NewValue, Error>> changer) {
        if (didSucceed()) {
            // The changer decides the whole outcome and may turn a success into a failure.
            return changer.map(getValue());
        }

        // A failure is rebuilt with the new value type, carrying over only its error.
        return failure(getError());
    }

    /**
     * An operation that can only deal with error results
     * (Result a) -> (a -> Result a) -> Result a
     */
    @NonNull
    public Result<T, Error> bindFailure(final Mapper<Error, Result<T, Error>> delegater) {
        // A success passes through as this same instance.
        if (didSucceed()) return this;

        // With no delegater the failure is rebuilt from its error instead of returning this.
        if (delegater == null) return failure(getError());

        return delegater.map(getError());
    }

    /**
     * Maps the current error to a new state (does not change the value (et al. success state))
     */
    @NonNull
    public Result<T, Error> mapError(@NonNull final Mapper<Error, Error> mapper) {
        return bindFailure(new Mapper<Error, Result<T, Error>>() {
            @NonNull
            @Override
            public Result<T, Error> map(Error error) {
                // The value is dropped and success follows the mapped error, so a null from the
                // mapper yields a success.
                return new Result<>(null, mapper.map(error));
            }
        });
    }

    //endregion

    //region Queries didSucceed(), getError(), getValue()
    public boolean didSucceed() {
        return mSucceeded;
    }

    @Nullable
    public Error getError() {
        return mError;
    }

    @Nullable
    public T getValue() {
        return mValue;
    }
    //endregion

    //region toString()
    @Override
    @NonNull
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("Result {");
        stringBuilder.append("didSucceed? ").append(didSucceed());

        // The value is never printed, only the success flag and any error.
        if (getError() != null) stringBuilder.append(" with error: ").append(getError());

        return stringBuilder.append("}").toString();
    }
    //endregion
}
