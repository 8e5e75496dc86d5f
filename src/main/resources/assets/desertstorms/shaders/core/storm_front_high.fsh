#version 150

uniform mat4 ModelViewMat;
uniform mat4 ProjMat;
uniform float Phase;
uniform float Distance;
uniform float Flash;
uniform float StormStrength;

in vec2 texCoord0;

out vec4 fragColor;

void main() {
    float d = length(texCoord0 - vec2(0.5)) * 2.0;
    float a = clamp(1.0 - d, 0.0, 1.0);
    a = a * a * clamp(StormStrength, 0.0, 1.0);
    vec3 col = mix(vec3(0.76, 0.6, 0.38), vec3(1.0), clamp(Flash, 0.0, 1.0) * 0.6);
    fragColor = vec4(col, clamp(a * (1.0 + Flash), 0.0, 1.0));
}
